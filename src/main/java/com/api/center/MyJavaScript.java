package com.api.center;

class MyJavaScript {
	
	
	public void showHTML(String html) { 
		String hh = html;
		if (hh.contains("付款成功")) { 
				Shop.html =true; 
		}
		
	}
}
