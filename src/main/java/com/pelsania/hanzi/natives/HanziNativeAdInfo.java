package com.pelsania.hanzi.natives;

import android.view.ViewGroup;

import com.pelsania.hanzi.natives.adapters.HanziNativeAdapterListener;
import com.pelsania.hanzi.natives.util.L;

import java.util.HashMap;

/**
 * Holds one native ad's content map and routes attach and click actions to the adapter listener
 * set on it. That listener must be set before attachAdView or clickAd, because both call it
 * without a null check.
 */
public class HanziNativeAdInfo {
    private HashMap<String, Object> content;
    private HanziNativeAdapterListener adapterListener;

    public void attachAdView(ViewGroup container){
    	// A null container is logged and ignored, so no show is reported.
    	if(container!=null){
        	L.d("AdsMOGO SDK", "HanziNativeAdInfo attachAdView");
        	adapterListener.onAttachAdView(container);
    	}else{
        	L.e("AdsMOGO SDK", "HanziNativeAdInfo attachAdView is null");
        }
    }
    
    public void clickAd() {
        adapterListener.onClickAd();
    }

    public HashMap<String, Object> getContent() {
        return content;
    }
    
    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }
    
    public void setHanziNativeAdapterListener(HanziNativeAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
