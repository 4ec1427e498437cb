package com.renmetra.chat.model.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ReadStatus implements Serializable {
	
	public ReadStatus() {
		
	}
}
