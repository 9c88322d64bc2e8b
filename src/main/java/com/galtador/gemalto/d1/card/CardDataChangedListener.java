package com.galtador.gemalto.d1.card;

public interface CardDataChangedListener {

	/**
	 * Invoked when card data, like the expiry date, has changed.
	 */
	public void onDataChanged();
}
