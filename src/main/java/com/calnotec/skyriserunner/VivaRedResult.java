/*
 * Turns a purchase outcome code into a JSON-style text and sends it to the Unity object
 * VivaRedManager. Code 1 calls purchaseSucceeded and includes the product id. Every other code
 * calls purchaseFailed, labelled Fail for 2, Timeout for 3 and Errors otherwise.
 */
package com.calnotec.skyriserunner;

import com.unity3d.player.UnityPlayer;

public class VivaRedResult{

    private String productId;
    public VivaRedResult(String prodId, int price){
        this.productId = prodId;
    }

    public void through(int state,String message){
        String _message = "Fail";
        switch(state){
            case 1:
                _message = "Success";
                // Built by plain concatenation. For example, state 1, message ok and productId p1
                // give { "message" : "Success", "info" : "ok", "productId" : "p1" } with a space
                // at each end.
                String messageOfSucceeded = " { \"message\" : \"" + _message + "\", \"info\" : \"" + message  +"\", \"productId\" : \"" + productId + "\" } ";
                UnityPlayer.UnitySendMessage("VivaRedManager", "purchaseSucceeded", messageOfSucceeded);
                break;
            case 2 :
                _message = "Fail";
                // Failure texts carry no productId field, only the label and the info message.
                String messageOfFailed = " { \"message\" : \"" + _message + "\", \"info\" : \"" + message + "\" } ";
                UnityPlayer.UnitySendMessage("VivaRedManager", "purchaseFailed", messageOfFailed);
                break;
            case 3 :
                _message = "Timeout";
                String messageOfTimeout = " { \"message\" : \"" + _message + "\", \"info\" : \"" + message + "\" } ";
                UnityPlayer.UnitySendMessage("VivaRedManager", "purchaseFailed", messageOfTimeout);
                break;
            case 4 :
                _message = "Errors";
                String messageOfErrors = " { \"message\" : \"" + _message + "\", \"info\" : \"" + message + "\" } ";
                UnityPlayer.UnitySendMessage("VivaRedManager", "purchaseFailed", messageOfErrors);
                break;
            // Any code outside 1 to 4, such as 0, is reported exactly like code 4.
            default:
                _message = "Errors";
                String messageOfDefault = " { \"message\" : \"" + _message + "\", \"info\" : \"" + message + "\" } ";
                UnityPlayer.UnitySendMessage("VivaRedManager", "purchaseFailed", messageOfDefault);
                break;
        }
    }

}
