/*
 * Gson type adapter factory that hands a fixed set of request, response and settings model classes
 * to dedicated TypeAdapter implementations, matching on the exact raw class of the requested type.
 * Every adapter it builds receives the calling Gson instance plus the same shared CodeTable and
 * StringPool, so all adapters use one pair of lookup objects for the life of the class. Gson calls
 * create for each type it needs, and a null result tells Gson to ask its next registered factory.
 */
package util.cipher.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import util.wallet.provision.CardAdapter;
import util.wallet.provision.CardHandler;
import util.wallet.provision.CardSettings;
import util.wallet.provision.EnvironmentHandler;
import util.wallet.provision.ListenerHandler;
import util.wallet.provision.PayRequest;
import util.wallet.provision.PayloadHandler;
import util.wallet.provision.ProvisionRequest;
import util.wallet.provision.ProvisionSessionResponseHandler;
import util.wallet.provision.ServiceHandler;
import util.wallet.provision.SessionHandler;
import util.wallet.provision.TokenServiceResponseHandler;
import util.wallet.provision.TokenStateHandler;
import util.wallet.provision.TokenStateResponseHandler;
import util.payment.codec.Payload;
import util.payment.ResponseCodec;
import util.auth.session.EntityResponseHandler;
import util.payment.entity.TokenEntity;
import util.payment.token.CardData;
import util.http.session.DataChangedHandler;
import util.http.session.LinkingTokenHandler;
import util.payment.token.Provision;
import util.payment.token.Session;
import util.http.session.TokenStatusHandler;

public final class AdapterFactory implements TypeAdapterFactory {
    /**
     * Created once at class load and passed to every adapter, so instances of this factory carry
     * no state of their own.
     */
    private static final CodeTable codeTable = new CodeTable();
    /**
     * Constructing it forces StringPool's static initializer to run, which fills its string table
     * before any adapter can write through it.
     */
    private static final StringPool stringPool = new StringPool();

    /**
     * Compares raw classes with ==, so a subclass of a listed type is not matched and falls
     * through to null. Each call builds a new adapter instance. Branch order does not matter
     * because every branch tests a different class.
     */
    @Override
    public final <T> TypeAdapter<T> create(Gson adapterRegistry, TypeToken<T> typeKey) {
        if (typeKey.getRawType() == ProvisionRequest.WalletFields.class) {
            return new EnvironmentHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == PayRequest.class) {
            return new CardHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == ProvisionRequest.class) {
            return new ProvisionSessionResponseHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == ProvisionRequest.LongField.class) {
            return new TokenServiceResponseHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == Payload.PayloadHolder.class) {
            return new ResponseCodec(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == Session.SessionTokens.class) {
            return new LinkingTokenHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == Provision.ProvisionMessage.class) {
            return new TokenStatusHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == CardData.CardResponse.class) {
            return new DataChangedHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == PayRequest.LogoDetails.class) {
            return new ListenerHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == PayRequest.CardArtSet.class) {
            return new SessionHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == TokenEntity.TokenRecord.class) {
            return new EntityResponseHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == PayRequest.UserInfo.class) {
            return new TokenStateHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == CardSettings.class) {
            return new ServiceHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == CardSettings.BooleanFlags.class) {
            return new PayloadHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == ProvisionRequest.TokenFields.class) {
            return new TokenStateResponseHandler(adapterRegistry, codeTable, stringPool);
        }
        if (typeKey.getRawType() == CardSettings.StringLists.class) {
            return new CardAdapter(adapterRegistry, codeTable, stringPool);
        }
        // Null is the TypeAdapterFactory signal that this factory does not handle the type.
        return null;
    }
}
