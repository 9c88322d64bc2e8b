/*
 * Declares the operations the SDK requests from TSH, covering cards, tokens, token requestors,
 * payloads and media assets, plus adding a card to a Click2Pay profile. Every method returns void.
 * Each one takes a TPCSDKListener whose type argument names the kind of result it hands back.
 */
package com.galtador.tpcsdk.provisioning;

import androidx.annotation.NonNull;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;

/**
 * The TSH Interface
 */
 public interface TSHProxy {

	void addCard(CardInfo cardDetails, String requestorId, boolean assuranceToBeRequested, CallbackObject callbackObject, String callbackObjectPin, final TPCSDKListener<String> listener);

	void getTokenList(CardInfo cardInfo, TPCSDKListener<Token[]> listener);

	void getPayload(String tokenGuid, String sdkVersion, String secureElementId, TPCSDKListener<String> listener);

	/**
	 * The action is passed twice: once as a plain string and once as a TokenAction enum.
	 */
	void updateTokenState(String tokenAlias, String action, String actionCode, String actionReason, TokenAction tokenAction, TPCSDKListener<Boolean> listener);

	void getEligibleTokenRequestors(String secureDeviceId, String secureElementId, String walletProviderId, TPCSDKListener<TokenRequestor[]> listener);

	void getCardList(String secureDeviceId, String apiVersion, String secureElementId, DeviceInfo deviceInfoType, TPCSDKListener<Card[]> listener);

	void getAsset(String assetId, TPCSDKListener<MediaData[]> listener);


	void getCardArt(String cardAlias, String apiVersion, String secureElementId, TPCSDKListener<MediaData> listener);

	void addCardToClick2PayMC(@NonNull Click2PayUserDetails userDetails, @NonNull String src, @NonNull String srcDigitalCardID,
						@NonNull  String countryCode, @NonNull String srciTransactionID, @NonNull  String srcCorrelationID,
						@NonNull TPCSDKListener<Void> sdkListener);
}
