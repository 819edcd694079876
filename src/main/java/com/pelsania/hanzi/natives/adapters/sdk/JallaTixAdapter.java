/*
 * Requests native ads for one ration and turns the results into HanziNativeAdInfo objects. handle
 * reads a publisher id and slot token from the ration's key JSON, builds a w factory with the
 * activity and token, registers a NativeGroupListener, and calls a(width) on the factory. On
 * success, the listener fills infos, sets the count and id list on the shared ads object, and
 * calls sendResult(true). A request error, an exception in handle, or requestTimeOut each set the
 * count to 0 and call sendResult(false). An AdViewListener per ad passes attach and click to that
 * ad and reports each one through the adapter.
 */
package com.pelsania.hanzi.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelsania.hanzi.natives.HanziNativeAdInfo;
import com.pelsania.hanzi.natives.adapters.HanziNativeAdapter;
import com.pelsania.hanzi.natives.adapters.HanziNativeAdapterCountListeneParent;
import com.pelsania.hanzi.natives.adapters.HanziNativeAdapterListener;
import com.pelsania.hanzi.natives.model.Ration;
import com.pelsania.hanzi.natives.statistics.AdsCount;
import com.pelsania.hanzi.natives.util.L;
import com.jallatix.android.ah;
import com.jallatix.android.v;
import com.jallatix.android.w;
import com.jallatix.android.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter that requests native ads through the JallaTix SDK and reports every outcome through
 * sendResult, with a zero ad count on failure.
 */
public class JallaTixAdapter extends HanziNativeAdapter {  
	/**
	 * Replaced on every handle call and set to null by clearCache.
	 */
	private w mJallaTixAdNativeFactory;
	
	public JallaTixAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}
	
	@Override
	public void handle(int width) {
		ads.setAdn(width);
		// The activity comes from a weak reference. If it has been collected, handle logs and
		// returns without calling sendResult.
		activity = weakReference.get();
		if (activity == null) {
			L.e("AdsMOGO SDK", "activity 为空!");
			return;
		}
		
		try {
			startTimer();
			// The ration key must be a JSON object with PublisherID and slotToken. For example, a
			// key of "{}" makes getString throw, and the catch below reports failure with a count
			// of 0.
			JSONObject paramsObj = new JSONObject(getRation().key);
			String appId = paramsObj.getString("PublisherID");
			String jallatixSlotToken = paramsObj.getString("slotToken");
			ah.a().a(activity, appId);
			mJallaTixAdNativeFactory = new w(activity,jallatixSlotToken,600,0);
			mJallaTixAdNativeFactory.setIsModule(false);
			mJallaTixAdNativeFactory.setJallaTixAdNativeGroupListener(new NativeGroupListener());
			mJallaTixAdNativeFactory.a(width);
		} catch (Exception e) {
			// Any exception during parsing or setup ends here, so a failed setup is still reported
			// as a failure.
			L.e("AdsMOGO SDK", "jallatix fail error:" + e.getMessage());
			ads.setAdr(0);
			sendResult(false,ads);
		}
	}

	@Override
	public void clearCache() {
		// Drops only the factory reference before the parent's cleanup runs.
		if (mJallaTixAdNativeFactory != null ) {
			mJallaTixAdNativeFactory = null;
		}
		super.clearCache();
	}
	
	@Override
	public void finish() {
		// Drops the core listener so that later callbacks have no receiver. The factory is left in
		// place.
		adsMogoNativeCoreListener = null;
		L.d("AdsMOGO SDK", "jallatix finished");
	}
	
	private class NativeGroupListener implements x {
		@Override
		public void a(w adNativeFactory) {
			L.d("AdsMOGO SDK", "jallatix request success");
			// infos is replaced on every success, so ads from an earlier result are discarded.
			infos = new ArrayList<HanziNativeAdInfo>();
			List<String> ads = new ArrayList<String>();
			
			List<v> adNatives = adNativeFactory.getAdNatives();
			// Each ad is converted in its own try. An ad that throws is logged and skipped, and
			// the rest are still kept.
			for(v nativeAd:adNatives){
				try {
					adsMogoNativeAdInfo = new HanziNativeAdInfo();
					AdsCount adsCount = new AdsCount();
					adsCount.setAppid(getAppID());
					adsCount.setNid(getRation().nid);
					adsCount.setType(getRation().type);
					adsCount.setNwid(getRation().type);
					adsCount.setAdsize("80");
					adsCount.setAdid(String.valueOf(nativeAd.getId()));
					// Each id is the ration type and ad id joined by a bar. For example, type 3
					// and id 42 give "3|42".
					ads.add(getRation().type + "|" +nativeAd.getId());
					
					// The link and rating are empty, latype is "10", and all four image and icon
					// sizes are "0".
					Map<String, Object> nativeAdInfo = new HashMap<String, Object>();
					nativeAdInfo.put("title", nativeAd.getTitle());
					nativeAdInfo.put("description", nativeAd.getDesc());
					nativeAdInfo.put("link", "");
					nativeAdInfo.put("latype", "10");
					nativeAdInfo.put("rating", "");
					nativeAdInfo.put("icon_url", nativeAd.getLogo());
					nativeAdInfo.put("icon_width", "0");
					nativeAdInfo.put("icon_height", "0");
					nativeAdInfo.put("image_url", nativeAd.getImage());
					nativeAdInfo.put("image_width", "0");
					nativeAdInfo.put("image_height", "0");
					nativeAdInfo.put("ration_name", "\u827e\u5fb7\u601d\u5947");
					adsMogoNativeAdInfo.setContent(nativeAdInfo);
					
					adsMogoNativeAdInfo.setHanziNativeAdapterListener(new AdViewListener(nativeAd, adsCount));
					infos.add(adsMogoNativeAdInfo);
				} catch (Exception e) {
					e.printStackTrace();
					L.e("AdsMOGO SDK", "jallatix fail error:" + e.getMessage());
				}	
			}
			// The local list named ads hides the adapter field, so the field is reached through
			// JallaTixAdapter.this.
			JallaTixAdapter.this.ads.setAdr(adNatives.size());
			// The count is the number of ads the factory returned, taken from adNatives.size().
			JallaTixAdapter.this.ads.setAds(ads);
			sendResult(true,JallaTixAdapter.this.ads);
		}
		
		/**
		 * This callback is empty, so nothing is reported when it fires.
		 */
		@Override
		public void b(w adNativeFactory) {

		}
		
		@Override
		public void a(w adNativeFactory, String errorCode) {
			// The error code is only logged. The outcome is the same zero-count failure used
			// elsewhere.
			L.e("AdsMOGO SDK", "jallatix request fail ,errorCode is" + errorCode);
			JallaTixAdapter.this.ads.setAdr(0);
			sendResult(false,JallaTixAdapter.this.ads);
		}

	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "jallatix requestTimeOut");
		JallaTixAdapter.this.ads.setAdr(0);
		sendResult(false,JallaTixAdapter.this.ads);
	}
	
	/**
	 * One instance per ad, pairing that ad with the AdsCount built for it.
	 */
	private class AdViewListener extends HanziNativeAdapterCountListeneParent implements HanziNativeAdapterListener{
		private v nativeAd;
		private AdsCount adsCount = null;

		public AdViewListener(v nativeAd,AdsCount adsCount) {
			this.nativeAd = nativeAd;
			this.adsCount = adsCount; 
		}

		@Override
		public void onAttachAdView(ViewGroup vg) {
			// The ad gets the view on every attach, even when reporting is skipped.
			nativeAd.a(vg);
			// isSendShow comes from the parent class. It is cleared after the first report, so
			// later attaches on this listener only log.
			if(isSendShow){
				JallaTixAdapter.this.sendOnAttachAdView(adsCount);
				isSendShow = false;
			}else {
				L.d("AdsMOGO SDK", "Do not send OnAttachAdView");
			}
		}

		@Override
		public void onClickAd() {
			// Same pattern with isSendClick: after the first click is reported, later clicks only
			// log.
			if(isSendClick){
				JallaTixAdapter.this.sendonClickAd(adsCount);
				isSendClick = false;
			}else {
				L.d("AdsMOGO SDK", "Do not send onClickAd");
			}
		}
	}

}
