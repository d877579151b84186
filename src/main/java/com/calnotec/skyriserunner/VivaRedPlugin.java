/*
 * Entry point for a Unity game to start a purchase. purchaseProduct hands the product, price,
 * payment and extra info to the UI thread of Unity's current activity, where Shop.showShops opens
 * with a VivaRedResult that reports the outcome back to Unity. test skips the shop and feeds a
 * chosen result code straight into VivaRedResult.
 */
package com.calnotec.skyriserunner;

import com.api.center.Shop;
import com.unity3d.player.UnityPlayer;

public class VivaRedPlugin {

    private static VivaRedPlugin _instance;
    /**
     * Creates the single instance on first call and returns the same one afterwards.
     */
    private static VivaRedPlugin instance(){
        if(_instance == null) {
            _instance = new VivaRedPlugin();
        }
        return _instance;
    }
    private  VivaRedPlugin(){}

	
    public void test(int testCase,String info,String productId,int price,String payment,String compInfo){
        VivaRedResult vr = new VivaRedResult(productId, price);
        vr.through(testCase, info);
    }
    

    public void purchaseProduct(String productId,int price,String payment, String compInfo){

    	UnityPlayer.currentActivity.runOnUiThread(new CallRunnable(productId,price,payment, compInfo));
    }
    
    public class CallRunnable implements Runnable {

    	String productId;
    	int price;
    	String payment;
        String compInfo;
    	public CallRunnable(String productId, int price, String payment, String compInfo) {
	        this.productId = productId;
            this.price = price;
	        this.payment = payment;
	        this.compInfo = compInfo;
        }

        public void run() {
            VivaRedResult vr = new VivaRedResult(productId, price);
            Shop.showShops(this.payment, this.price, this.compInfo, UnityPlayer.currentActivity, vr, 1, null, null, null);
        }
    }
}
