/*
 * Script bridge whose showHTML sets Shop.paid once the page text it receives contains the fixed
 * payment-success phrase.
 */
package com.api.center;

class MyJavaScript {
	
	
	public void showHTML(String html) { 
		if (html.contains("付款成功")) { 
				Shop.paid =true; 
		}
		
	}
}
