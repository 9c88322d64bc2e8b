/*
 * Encrypts and decrypts blocks by handing them to a keyed crypter whose key provider is rebuilt on
 * every call from a stored 32-byte random secret, the wrapped key given to the constructor, and a
 * fixed context path. The secret is kept sealed under a 256-bit keystore key, inside a serialized
 * map in the no-backup files directory. unwrapSecret reads that file, loads or generates the
 * keystore key, creates and stores the sealed secret on first use, and then opens it. String
 * constants come from two static decoders that share lock objects and position counters held by
 * other classes, so initKeyTable must run before any decoding.
 */
package util.secure.keystore;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import util.tls.codec.TextLock;
import util.codec5.Wiper;
import util.codec5.SecureBytes;
import util.codec5.RandomBytes;
import util.tls.codec.SyncLock;
import util.secure.keystore.CryptoException.ErrorCode;

/*
 * A {@link BlockCrypter} that hands its work to the default block crypter, whose key is derived from a random
 * secret. The secret is stored in the no-backup files directory, wrapped with an AES/GCM key held in the
 * Android keystore.
 */
public final class KeystoreCipher implements BlockCrypter {
	
	/**
	 * Each is set once in the static block: the label feeds buildKeyContext, the entry name keys
	 * the stored map, the alias names the keystore key, and the file name names the storage file.
	 */
	private static final String contextLabel;
	private static final String mapEntryName;
	private static final String keyAliasName;
	private static final String fileName;
	
	private final Context context;					// the context
	private final KeyedCrypter crypter;		// the underlying crypter
	/**
	 * Stored without copying, so every derivation uses the caller's array, and wipe() passes this
	 * same array to SecureBytes.wipe.
	 */
	private final byte[] wrappedKey;				// the wrapped secret key
	
	// initialize the class
	static {
		// Must come first, because both decoders read the key chars, multiplier and table set
		// here.
		initKeyTable();
		
		Object[] labelResult = new Object[1];
		decode("", 18, labelResult);
		contextLabel = ((String) labelResult[0]).intern();
		
		Object[] entryResult = new Object[1];
		decode("", 64, entryResult);
		mapEntryName = ((String) entryResult[0]).intern();
		
		Object[] aliasResult = new Object[1];
		// decodeFromTable reads consecutive table slices: 0..16 for the cipher name, 17..80 here,
		// 81..144 for the file name, and 145..164 for the pre-O error message.
		decodeFromTable(17, 64, (char) 56887, aliasResult);
		keyAliasName = ((String) aliasResult[0]).intern();
		
		Object[] fileResult = new Object[1];
		decodeFromTable(81, 64, (char) 55160, fileResult);
		fileName = ((String) fileResult[0]).intern();
	}
	
	// constructor
	public KeystoreCipher(Context context, byte[] wrappedKey) {
		this.context = context;
		this.crypter = new DefaultCrypter();
		this.wrappedKey = wrappedKey;
	}

	// encrypt a block of data
	@Override
	public final byte[] encrypt(byte[] data) throws CryptoException {
		byte[] signature = unwrapSecret();
		byte[] path = buildKeyContext();
		
		// The derived key depends on the opened secret, the constructor's wrapped key and the
		// context path, and 256 matches the length encoded into that path. Both temporary arrays
		// are wiped right after the provider is built.
		DerivedKeyProvider keyProvider = new DerivedKeyProvider(256, signature, wrappedKey, path);
		SecureBytes.wipe(signature);
		SecureBytes.wipe(path);
		
		// The provider is set on the one crypter this instance shares across calls, then used at
		// once by the next line.
		crypter.setKeyProvider(keyProvider);
		// The variable that held the secret is reused for the ciphertext, which is what the method
		// returns.
		signature = crypter.encrypt(data);
		
		return signature;
	}
	
	// decrypt a block of data
	@Override
	public final byte[] decrypt(byte[] data) throws CryptoException {
		// This mirrors encrypt with the same derivation, so data opens only with the same stored
		// secret, wrapped key and keystore key.
		byte[] signature = unwrapSecret();
		byte[] path = buildKeyContext();
		
		DerivedKeyProvider keyProvider = new DerivedKeyProvider(256, signature, wrappedKey, path);
		SecureBytes.wipe(signature);
		SecureBytes.wipe(path);
		
		crypter.setKeyProvider(keyProvider);
		signature = crypter.decrypt(data);
		
		return signature;
	}
	
	// wipe the underlying crypter and the wrapped key
	@Override
	public final void wipe() {
		Wiper.wipe(crypter);
		SecureBytes.wipe(wrappedKey);
	}

	// read (or create) the stored secret and decrypt it with the keystore key
	private byte[] unwrapSecret() throws CryptoException {
		// A null result means the file does not exist yet. The key is loaded first because
		// createWrappedSecret needs it to seal a new secret.
		byte[] signature = readWrappedSecret();
		SecretKey key = loadOrCreateKey();
		
		if(signature == null) {
			signature = createWrappedSecret(key);
		}
		
		// 12 bytes IV followed by 48 bytes of cipher text and tag
		byte[] iv = new byte[12];
		// This layout matches createWrappedSecret: bytes 0..11 are the IV, and the 48 bytes after
		// them are the 32-byte secret plus a 16-byte GCM tag, giving 60 bytes in total.
		byte[] cipherText = new byte[48];
		
		System.arraycopy(signature, 0, iv, 0, 12);
		System.arraycopy(signature, 12, cipherText, 0, 48);
		
		byte[] iValue;
		try {
			Object[] result = new Object[1];
			decodeFromTable(0, 17, (char) 39160, result);
			Cipher cipher = Cipher.getInstance(((String) result[0]).intern());
			// The 128-bit tag length accounts for the 16 tag bytes. A tampered blob or wrong key
			// fails tag checking with a BadPaddingException subclass, which is reported as
			// CRYPTO_ERROR.
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
			
			iValue = cipher.doFinal(cipherText);
		} catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | 
		         NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
			throw new CryptoException(ErrorCode.CRYPTO_ERROR, e);
		} finally {
			// Runs on success and on failure. The opened secret returned here is wiped later by
			// encrypt or decrypt.
			SecureBytes.wipe(signature);
			SecureBytes.wipe(iv);
			SecureBytes.wipe(cipherText);
		}
		
		return iValue;
	}
	
	// read the wrapped secret from the no-backup files directory
	private byte[] readWrappedSecret() throws CryptoException {
		// The no-backup directory keeps the file out of automatic backups, so a restored device
		// has no stale blob for a new keystore key.
		File file = new File(context.getNoBackupFilesDir(), fileName);
		
		if(file.exists()) {
			try(InputStream is = new FileInputStream(file)) {
				try(ObjectInputStream ois = new ObjectInputStream(is)) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (HashMap<String, Object>) ois.readObject();
					if (map.containsKey(mapEntryName)) {
						return (byte[]) map.get(mapEntryName);
					}
					else {
						throw new CryptoException(ErrorCode.STORAGE_ERROR);
					}
				}
			}
			catch(IOException | ClassNotFoundException e) {
				throw new CryptoException(ErrorCode.STORAGE_ERROR, e);
			}
		}
		
		// This is reached only when the file is absent.
		return null;										// no data yet
	}
	
	// load the keystore key, generating it when missing
	private synchronized SecretKey loadOrCreateKey() throws CryptoException {
		try {
			Object[] typeResult = new Object[1];
			decode("", 15, typeResult);
			KeyStore keyStore = KeyStore.getInstance(((String) typeResult[0]).intern());
			keyStore.load(null);
			
			// The entry is read with no protection parameter, and an existing entry is cast to a
			// secret-key entry.
			KeyStore.Entry entry = keyStore.getEntry(keyAliasName, null);
			if(entry != null) {
				return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
			}
			
			Object[] algorithmResult = new Object[1];
			decode("", 3, algorithmResult);
			String algorithm = ((String) algorithmResult[0]).intern();
			Object[] providerResult = new Object[1];
			decode("", 15, providerResult);
			// A generator from the keystore provider saves the new key under the alias, so later
			// calls find it through getEntry.
			KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm, ((String) providerResult[0]).intern());

			KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
					keyAliasName,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
			Object[] blockModeResult = new Object[1];
			decode("", 3, blockModeResult);
			builder.setBlockModes(((String) blockModeResult[0]).intern());
			Object[] paddingResult = new Object[1];
			decode("", 9, paddingResult);
			builder.setEncryptionPaddings(((String) paddingResult[0]).intern());
			// The key is limited to encrypt and decrypt, with the block mode and padding set
			// above.
			builder.setKeySize(256);

			KeyGenParameterSpec spec = builder.build();
			keyGenerator.init(spec);

			return keyGenerator.generateKey();
		}
		catch(KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | 
		      UnrecoverableEntryException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
			throw new CryptoException(ErrorCode.CRYPTO_ERROR, e);
		}
	}
	
	// build the key context: label, a zero byte and the encoded key length
	private static byte[] buildKeyContext() {
		// The path is the label's UTF-8 bytes, one zero byte, then ByteEncoder's encoding of 256.
		// A label of n bytes and an encoding of k bytes give n + 1 + k bytes.
		byte[] aad = contextLabel.getBytes(StandardCharsets.UTF_8);
		byte[] separator = {0};
		byte[] subcontext = util.tls.encoding.ByteEncoder.toBytes(256);
		
		byte[] path = new byte[aad.length + separator.length + subcontext.length];
		System.arraycopy(aad, 0, path, 0, aad.length);
		System.arraycopy(separator, 0, path, aad.length, separator.length);
		System.arraycopy(subcontext, 0, path, aad.length + separator.length, subcontext.length);
		// getBytes returns a new array, so wiping it leaves the interned label untouched.
		SecureBytes.wipe(aad);
		SecureBytes.wipe(separator);
		SecureBytes.wipe(subcontext);

		return path;
	}
	
	// create a random secret, wrap it with the keystore key and store it
	private byte[] createWrappedSecret(SecretKey key) throws CryptoException {
		File file = new File(context.getNoBackupFilesDir(), fileName);
		
		// Reached only after readWrappedSecret found no file. If one has appeared since then,
		// creation fails rather than overwriting another secret.
		if(file.exists()) {
			// FileAlreadyExistsException exists on Android only from API 26, so older devices get
			// a plain IOException instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				throw new CryptoException(ErrorCode.STORAGE_ERROR, new FileAlreadyExistsException(file.getName()));
			}
			else {
				Object[] result = new Object[1];
				decodeFromTable(145, 20, (char) 0, result);
				throw new CryptoException(ErrorCode.STORAGE_ERROR, new IOException(((String) result[0]).intern()));
			}
		}
		
		try {
			// The empty file is created first so that any later failure can delete it, letting the
			// next call try again.
			file.createNewFile();

			// 12 IV bytes plus 48 bytes of ciphertext and tag.
			byte[] signature = new byte[60];
			try {
				Object[] result = new Object[1];
				decodeFromTable(0, 17, (char) 39160, result);
				Cipher cipher = Cipher.getInstance(((String) result[0]).intern());
				// Initialized without parameters, so the cipher chooses the IV, and getIV reads it
				// back.
				cipher.init(Cipher.ENCRYPT_MODE, key);
				
				// This local shadows the field and holds the fresh 32-byte secret, which becomes
				// 48 bytes once sealed.
				byte[] wrappedKey  = RandomBytes.generateRandom(32);
				byte[] iv = cipher.getIV();
				byte[] cipherText  = cipher.doFinal(wrappedKey);
				
				System.arraycopy(iv, 0, signature, 0, 12);
				System.arraycopy(cipherText, 0, signature, 12, cipherText.length);
				SecureBytes.wipe(wrappedKey);
				SecureBytes.wipe(iv);
				SecureBytes.wipe(cipherText);
			}
			catch(NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
				file.delete();
				throw new CryptoException(ErrorCode.CRYPTO_ERROR, e);
			}

			Map<String, Object> map = new HashMap<>();
			map.put(mapEntryName, signature);

			try(OutputStream os = new FileOutputStream(file)) {
				try(ObjectOutputStream oos = new ObjectOutputStream(os)) {
					oos.writeObject(map);
				}
			}

			// Returns the same blob that was written to disk, which unwrapSecret then opens.
			return signature;
		}
		catch(IOException e) {
			file.delete();
			throw new CryptoException(ErrorCode.STORAGE_ERROR, e);
		}
	}
	
	public static char keyA;
	public static char keyB;
	public static char keyC;
	public static char keyD;
	public static char[] keyTable;
	public static long keyMul;

	/**
	 * Called only from the static block, before either decoder runs.
	 */
	static void initKeyTable() {
		keyMul = -5555502700137847608L;
		keyTable = new char[] {};
		keyB = '\ubdb5';
		keyC = '\u35fd';
		keyD = '\u7b83';
		keyA = '\u8bd9';
	}

	// decodes pairs of chars with 16 rounds of a TEA-style cipher and keeps the first length chars
	private static void decode(String value, int length, Object[] resultStorage) {
		char[] chars;
		if (value != null) {
			chars = value.toCharArray();
		} else
			chars = null;
		String decoded;
		synchronized (TextLock.lock) {
			// Input is consumed two chars per step, and the result keeps the first length chars.
			char[] newChars = new char[chars.length];
			// The shared position is reset under TextLock.lock, so concurrent decodes cannot
			// interleave their progress.
			TextLock.position = 0;
			char[] block = new char[2];
			while (TextLock.position < chars.length) {
				int pos = TextLock.position;
				block[0] = chars[pos];
				block[1] = chars[pos + 1];
				// sum falls by 40503 each round in int arithmetic, for example 58224 to 17721
				// after the first round. The compound subtraction on each char wraps modulo 65536.
				int sum = 58224;
				for (int n = 0; n < 16; n++) {
					block[1] -= block[0] + sum ^ (block[0] << 4) + keyC ^ (block[0] >>> 5) + keyD;
					block[0] -= block[1] + sum ^ (block[1] << 4) + keyA ^ (block[1] >>> 5) + keyB;
					sum -= 40503;
				}
				int outPos = TextLock.position;
				newChars[outPos] = block[0];
				newChars[outPos + 1] = block[1];
				TextLock.position = outPos + 2;
			}
			decoded = new String(newChars, 0, length);
		}
		resultStorage[0] = decoded;
	}

	// decodes valueLen chars from the key table, starting at keyLen, masked by position and valueOffset
	private static void decodeFromTable(int keyLen, int valueLen, char valueOffset, Object[] resultStorage) {
		String value;
		synchronized (SyncLock.lock) {
			char[] chars = new char[valueLen];
			// This shared counter is guarded by SyncLock.lock and reset for each call.
			SyncLock.position = 0;
			while (SyncLock.position < valueLen) {
				int index = SyncLock.position;
				// Output char i is table char keyLen+i XOR i*keyMul XOR valueOffset, cut to 16
				// bits. At i = 0 the product is 0, and with valueOffset 0, as in the pre-O
				// message, only the position term is left.
				chars[index] = (char) (int) (keyTable[keyLen + index] ^ index * keyMul ^ valueOffset);
				index++;
				SyncLock.position = index;
			}
			value = new String(chars);
		}
		resultStorage[0] = value;
	}
}
