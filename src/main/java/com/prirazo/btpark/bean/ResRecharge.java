/*
 * Holds a recharge reply: an order id and amount as Strings, plus an Alipay payload and a WeChat
 * Pay payload, either of which is null when its key is absent.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResRecharge  extends ResBase<ResRecharge> {
       @SerializedName("OrderId")
       public String OrderId;
       @SerializedName("OrderAmount")
       public String  OrderAmount;
       @SerializedName("AliResponse")
       public  Alipay AliResponse;
       @SerializedName("WxResponse")
        public Wxpay WxResponse;


       public class Wxpay {
           @SerializedName("appid") public String appid;
           @SerializedName("partnerid") public String partnerid;
           @SerializedName("prepayid") public String prepayid;
           @SerializedName("noncestr")public String noncestr;
           /**
            * The JSON key package is a Java keyword, so the field is named Package and the
            * annotation restores the key.
            */
           @SerializedName("package") public String Package;
           @SerializedName("timestamp")public String  timestamp;
           @SerializedName("sign")public String  sign;
      }



       /**
        * Wraps the single Content string of the Alipay response.
        */
       public class  Alipay {
           @SerializedName("Content")
           public String  Content;
       }


}
