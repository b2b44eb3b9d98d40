/*
 * Adds one nested EmailStatus to the shared option fields of OptsBaseBeen. email_status is null
 * until setEmail_status is called.
 */
package com.jaltatia.tpcamera.model.function;

public class DeliveryBeen extends OptsBaseBeen{
    private EmailStatus email_status;

    public EmailStatus getEmail_status() {
        return email_status;
    }

    public void setEmail_status(EmailStatus email_status) {
        this.email_status = email_status;
    }

   /**
    * Static nested, so it can be built without a DeliveryBeen. is_enable and receiver reuse the
    * OptsBaseBeen shape, while type is a plain string.
    */
   public static class EmailStatus{
       private OptsBaseBeen is_enable;
       private OptsBaseBeen receiver;
       private String type;

       public OptsBaseBeen getIs_enable() {
           return is_enable;
       }

       public OptsBaseBeen getReceiver() {
           return receiver;
       }

       public String getType() {
           return type;
       }

       public void setIs_enable(OptsBaseBeen is_enable) {
           this.is_enable = is_enable;
       }

       public void setReceiver(OptsBaseBeen receiver) {
           this.receiver = receiver;
       }

       public void setType(String type) {
           this.type = type;
       }
   }


}
