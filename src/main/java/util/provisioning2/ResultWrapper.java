package util.provisioning2;

import com.galtador.tpcsdk.model.TPCResult;

public final class ResultWrapper implements TPCResult {

	public final TPCResult result;

	public ResultWrapper(TPCResult result) {
		this.result = result;
	}

	/**
	 * The wrapped result is unwrapped through CardStatusListener, so it must hold a
	 * CardDigitizationStatus.
	 */
	@Override
	public final Object getResult() {
		return CardStatusListener.extract(this.result);
	}
}
