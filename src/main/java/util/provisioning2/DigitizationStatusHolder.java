/*
 * Stores the card-digitization values behind the CardDigitizationStatus interface, one field per
 * value, exposed through its getters and filled by plain setters. Every accessor also moves two
 * static counters shared by all instances, so the order of calls across all instances decides
 * their values. Three setters (token reference id, SPay status and HPay status) store their
 * argument and then throw a NullPointerException whenever rotationIndex was even on entry. A
 * caller can therefore get an exception even though the field was already updated.
 */
package util.provisioning2;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

public class DigitizationStatusHolder implements CardDigitizationStatus {
   // Counters shared by all instances; their parity decides whether some setters fail.
   private static int rotationIndex = 1;
   private static int lastRotation = 0;

   private boolean cardStatus = false;
   private String hpayDeviceId;
   private Token token;
   private OEMPayType oemPayType;
   private String tokenReferenceId;
   /**
    * Boxed, so null (nothing set) stays distinct from false.
    */
   private Boolean hpayDigitizationStatus;
   private String spayDigitizationStatus;

   /**
    * Stays 0 until setGpayDigitizationStatus runs.
    */
   private int gpayDigitizationStatus = 0;
	


	@Override
	public boolean getCardStatus() {
		
		// The counters do not affect the returned field. Example: with rotationIndex 1,
		// lastRotation becomes 12 and rotationIndex becomes 47.
		int index = rotationIndex;
       
       lastRotation = (index + 11) % 128;

       boolean status = this.cardStatus;
       rotationIndex = (lastRotation + 35) % 128;
       return status;
	}

	@Override
	public int getGpayDigitizationStatus() {
		
		 int index = rotationIndex;
	     
	     lastRotation = (index + 79) % 128;

	     int status = this.gpayDigitizationStatus;
	     rotationIndex = (lastRotation + 105) % 128;
	     
	     return status;
	}

	@Override
	public String getHPayDeviceId() {
		
		int index = lastRotation;
       rotationIndex = (index + 15) % 128;

       String deviceId = this.hpayDeviceId;
       lastRotation = (rotationIndex + 47) % 128;
       return deviceId;
	}

	@Override
	public Boolean getHpayDigitizationStatus() {
		
		int index = rotationIndex;

        
        lastRotation = (index + 35) % 128;

        Boolean status = this.hpayDigitizationStatus;
        lastRotation = (index + 45) % 128;
        
        return status;
	}

	@Override
	public OEMPayType getOemPayType() {

	    int index = lastRotation;
	    
	    rotationIndex = (index + 89) % 128;

	    OEMPayType type = this.oemPayType;
	    lastRotation = (rotationIndex + 87) % 128;
	     
	    return type;
	}

	@Override
	public String getSpayDigitizationStatus() {

	    int index = lastRotation;
        
        rotationIndex = (index + 43) % 128;

        String status = this.spayDigitizationStatus;
        lastRotation = (rotationIndex + 99) % 128;
               
       return status;
    }
	

	@Override
	public Token getToken() {
		
		int index = rotationIndex;

	    lastRotation = (index + 111) % 128;

	    Token current = this.token;
	    lastRotation = (index + 75) % 128;
      
	    return current;
	}

	@Override
	public String getTokenReferenceId() {
		
		int index = rotationIndex;

	    lastRotation = (index + 39) % 128;

	    String referenceId = this.tokenReferenceId;
	    rotationIndex = (lastRotation + 27) % 128;

		return referenceId;
	}

	public void setTokenReferenceId(String tokenReferenceId) {

	    int index = rotationIndex;
	    // Because 119 is odd, sum is odd exactly when rotationIndex is even. For example, index 1
	    // gives 120, so the method returns.
	    int sum = index + 119;
	    
	    lastRotation = sum % 128;
	    
	    // Assigned before the parity check, so the new value is kept even when the call then
	    // throws.
	    this.tokenReferenceId = tokenReferenceId;
	    if (sum % 2 == 0)
        {
           return;
        }
        try
        {
           // throw null raises a NullPointerException, which the catch block rethrows unchanged.
           throw null;
        }
        catch (Throwable t)
        {
           throw t;
        }
	}

	public void setHpayDeviceId(String hpayDeviceId) {
		
		int index = rotationIndex;

	    lastRotation = (index + 105) % 128;
	        
	    this.hpayDeviceId = hpayDeviceId;
	    lastRotation = (index + 55) % 128;
	}

	public void setSpayDigitizationStatus(String spayDigitizationStatus) {

		int index = rotationIndex;

	    lastRotation = (index + 119) % 128;
	        
	    this.spayDigitizationStatus = spayDigitizationStatus;
	    // lastRotation has the parity of index + 119, and adding 67 flips it, so next is even
	    // exactly when rotationIndex was even. For example, index 1 gives 120 + 67 = 187, so no
	    // exception is thrown.
	    int next = lastRotation + 67;
	    
	    rotationIndex = next % 128;

	    if (next % 2 == 0)
	        {
	           try
	           {
	              throw null;
	           }
	           catch (Throwable t2)
	           {
	              throw t2;
	           }
	        }
	}

	public void setGpayDigitizationStatus(int gpayDigitizationStatus) {

		int index = rotationIndex;

	    lastRotation = (index + 119) % 128;
	        
	    this.gpayDigitizationStatus = gpayDigitizationStatus;
	    // Writing rotationIndex here decides whether the next throwing setter fails. Index 1
	    // yields lastRotation 120 and rotationIndex 125.
	    rotationIndex = (lastRotation + 5) % 128;
	}

	public void setHpayDigitizationStatus(Boolean hpayDigitizationStatus) {

		int index = rotationIndex;
	    // Since 113 is odd, this throws when rotationIndex is even, matching the other two
	    // throwing setters. Index 1 gives 114, so no exception is thrown.
	    int sum = index + 113;
	    lastRotation = sum % 128;

       this.hpayDigitizationStatus = hpayDigitizationStatus;
	    if (sum % 2 != 0)
	        {
	              try
	              {
	                 throw null;
	              }
	              catch (Throwable t)
	              {
	                 throw t;
	              }
	        }

       // Reached only when no exception was thrown.
       lastRotation = (index + 53) % 128;
	}

	public void setToken(Token token) {
		int index = rotationIndex;
		   lastRotation = (index + 81) % 128;

	       this.token = token;
	       rotationIndex = (lastRotation + 33) % 128;
	}

	public void setOemPayType(OEMPayType oemPayType) {
		 int index = rotationIndex;
         // Changes only lastRotation, so whether the throwing setters fail stays the same.
         lastRotation = (index + 97) % 128;

        this.oemPayType = oemPayType;		
	}

	public void setCardStatus(boolean cardStatus) {
		
		// Reads lastRotation rather than rotationIndex, so the result follows from the previous
		// call. For example, lastRotation 0 sets rotationIndex to 89, an odd value.
		int index = lastRotation;

	    rotationIndex = (index + 89) % 128;
	       
	    this.cardStatus = cardStatus;
	}
	
}
