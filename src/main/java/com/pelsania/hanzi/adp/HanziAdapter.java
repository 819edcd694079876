/*
 * Abstract base for ad-network adapters: each subclass handles one network request described by a
 * Ration, and this class holds the shared bookkeeping around it. Construction registers the
 * adapter in the static mogoAdapterList and may overwrite the static timeout and staleness
 * settings from the ration. Each adapter can run two java.util.Timer instances: a request timer
 * that schedules TimeOutTask, and a staleness timer that schedules StaleDatedTimerTask, with
 * onStaleDatedTimeOut marking a loaded ad as stale. Results come back through
 * sendInterstitialRequestResult, sendInterstitialShowSucceed and the close methods. These stop
 * both timers, update requestSucceed and interstitialClosed, and notify listeners held in plain
 * fields or cores held through WeakReference.
 */
package com.pelsania.hanzi.adp;

import android.text.TextUtils;

import com.pelsania.hanzi.controller.HanziCore;
import com.pelsania.hanzi.controller.count.AdsCount;
import com.pelsania.hanzi.controller.listener.HanziCoreListener;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.itl.HanziInterstitialCloseedListener;
import com.pelsania.hanzi.itl.HanziInterstitialCore;
import com.pelsania.hanzi.itl.HanziInterstitialCount;
import com.pelsania.hanzi.itl.HanziInterstitialShowListener;
import com.pelsania.hanzi.itl.HanziVideoReward;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.splash.HanziSplashCore;
import com.pelsania.hanzi.splash.HanziSplashListener;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class HanziAdapter {

    /**
     * Network type ids compared with Ration.type; the values are neither contiguous nor in
     * declaration order (44 is declared after 48, and NETWORK_TYPE_S2S is 20000), so match only by
     * exact value.
     */
    public static final int NETWORK_TYPE_ADMOB          = 1;                         //admob
    public static final int NETWORK_TYPE_JUMPTAP        = 2;                         //jumptap
    public static final int NETWORK_TYPE_VIDEOEGG       = 3;                        //videoegg
    public static final int NETWORK_TYPE_MEDIALETS      = 4;                       //medialets
    public static final int NETWORK_TYPE_LIVERAIL       = 5;                        //liverail
    public static final int NETWORK_TYPE_MILLENNIAL     = 6;                      //millennial
    public static final int NETWORK_TYPE_GREYSTRIP      = 7;                       //greystrip
    public static final int NETWORK_TYPE_QUATTRO        = 8;                        //quatto
    public static final int NETWORK_TYPE_CUSTOM         = 9;                        //网络段自定义
    public static final int NETWORK_TYPE_ADMOGO         = 10;                       //adsmogo
    public static final int NETWORK_TYPE_MOBCLIX        = 11;                       //mobclix
    public static final int NETWORK_TYPE_MDOTM          = 12;                       //mdotm
    public static final int NETWORK_TYPE_4THSCREEN      = 13;                       //4Thscreen
    public static final int NETWORK_TYPE_ADSENSE        = 14;                      //AdSense
    public static final int NETWORK_TYPE_DOUBLECLICK    = 15;                      //doubleclick
    public static final int NETWORK_TYPE_EVENT          = 17;                       //event
    public static final int NETWORK_TYPE_INMOBI         = 18;                      //inmobi
    public static final int NETWORK_TYPE_ZESTADZ        = 20;                      //zestadz
    public static final int NETWORK_TYPE_ADCHINA        = 21;                      //adchina
    public static final int NETWORK_TYPE_WIYUN          = 22;                        //wiyun
    public static final int NETWORK_TYPE_OWBO           = 23;                         //owbo
    public static final int NETWORK_TYPE_YOUMI          = 24;                        //youmi
    public static final int NETWORK_TYPE_SMART          = 26;                        //smart
    public static final int NETWORK_TYPE_MOGO           = 27;                        //mogo
    public static final int NETWORK_TYPE_ADTOUCH        = 28;                      //adtouch
    public static final int NETWORK_TYPE_DOMOB          = 29;                        //domob
    public static final int NETWORK_TYPE_VPON           = 30;                         //vpon
    public static final int NETWORK_TYPE_JALLATIX       = 31;                      //jallatix
    public static final int NETWORK_TYPE_AIRAD          = 32;                         //airad
    public static final int NETWORK_TYPE_ADWO           = 33;                         //adwo
    public static final int NETWORK_TYPE_LSENSE         = 34;                       //lsense
    public static final int NETWORK_TYPE_SMAATO         = 35;                       //smaato
    public static final int NETWORK_TYPE_APPMEDIA       = 36;                      //appmedia
    public static final int NETWORK_TYPE_ADMORE         = 39;                       //admore
    public static final int NETWORK_TYPE_IZP            = 40;                          //izp
    public static final int NETWORK_TYPE_ZHIDIAN        = 47;                      //zhidian
    public static final int NETWORK_TYPE_PREMIUMAD      = 48;                    //premiumad
    public static final int NETWORK_TYPE_BAIDU          = 44;                        //baidu
    public static final int NETWORK_TYPE_EXCHANGE       = 45;                     //exchange
    public static final int NETWORK_TYPE_LMMOB          = 46;                        //lmmob
    public static final int NETWORK_TYPE_FRACTAL        = 50;                      //fractal
    public static final int NETWORK_TYPE_WINSMEDIA      = 52;                    //WINSMEDIA
    public static final int NETWORK_TYPE_MOBWIN         = 53;                       //mobwin
    public static final int NETWORK_TYPE_RECOMMENDAD    = 54;                  //recommendad
    public static final int NETWORK_TYPE_ALIMAMA        = 55;                      //alimama
    public static final int NETWORK_TYPE_WEIQIAN        = 56;                      //weiqian
    public static final int NETWORK_TYPE_ADER           = 57;                         //ader
    public static final int NETWORK_TYPE_ADUU           = 60;                         //adUU
    public static final int NETWORK_TYPE_ALLYES         = 59;                      //allyes
    public static final int NETWORK_TYPE_Midi           = 63;                        //midi
    public static final int NETWORK_TYPE_WWWUMENG       = 62;                    //wwwumeng
    public static final int NETWORK_TYPE_API            = 66;                         //api
    public static final int NETWORK_TYPE_JUDIAN         = 67;                      //judian
    public static final int NETWORK_TYPE_MOMARK         = 69;                      //momark
    public static final int NETWORK_TYPE_ADFONIC        = 70;                      //adfonic
    public static final int NETWORK_TYPE_AIRPUSH        = 71;                      //airpush
    public static final int NETWORK_TYPE_CHARBOOST      = 74;                    //charboost
    public static final int NETWORK_TYPE_GUOMENG        = 75;                      //guomeng
    public static final int NETWORK_TYPE_YJF            = 77;                          //yjf
    public static final int NETWORK_TYPE_PUNCHBOX       = 79;                     //punchbox
    public static final int NETWORK_TYPE_PINGCOO        = 80;                      //pingCoo
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;       //custom_event_platform_1
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;       //custom_event_platform_2
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;       //custom_event_platform_3
    public static final int NETWORK_TYPE_LOMARK         = 85;                      //lomark
    public static final int NETWORK_TYPE_MIX            = 88;                      //mix
    public static final int NETWORK_TYPE_LEADBOLT       = 89;                    //leadbolt
    public static final int NETWORK_TYPE_MOBFOX         = 90;                      //mobfox
    public static final int NETWORK_TYPE_MOJIVA         = 91;                      //mojiva
    public static final int NETWORK_TYPE_VUNGLE         = 92;                      //vungle
    public static final int NETWORK_TYPE_HAOBAI         = 95;                      //haobai
    public static final int NETWORK_TYPE_ADARRIVE       = 99;                    //adarrive
    public static final int NETWORK_TYPE_WANDOUJIA      = 103;                 //wandoujia
    public static final int NETWORK_TYPE_OTOMOD         = 104;                   //otomod
    public static final int NETWORK_TYPE_IISENSE        = 106;                  //iisense
    public static final int NETWORK_TYPE_GUANGDIANTONG  = 107;            //guangdiantong
    public static final int NETWORK_TYPE_ADSAME         = 108;                   //adsame
    public static final int NETWORK_TYPE_APPLOVIN       = 163;                 //applovin
    public static final int NETWORK_TYPE_TAPJOY         = 164;                   //tapjoy
    public static final int NETWORK_TYPE_ADSHOW         = 165;                   //adshow
    public static final int NETWORK_TYPE_DYD            = 166;                      //dyd
    public static final int NETWORK_TYPE_MEDIAV         = 167;                   //mediav
    public static final int NETWORK_TYPE_MOBGI          = 168;                    //mobgi
    public static final int NETWORK_TYPE_APPCOACHS      = 169;                 //appcoachs
    public static final int NETWORK_TYPE_PHUNWARE       = 170;                  //phunware
    public static final int NETWORK_TYPE_RENREN         = 110;                    //renren
    public static final int NETWORK_TYPE_BEIDUO         = 174;                    //beiduo
    public static final int NETWORK_TYPE_BEIJINGMOBILE  = 115;             //beijingmobile
    public static final int NETWORK_TYPE_ADWALKER       = 114;                 //adwalker
    public static final int NETWORK_TYPE_S2S            = 20000;                      //S2S
    public static final int NETWORK_TYPE_4399YUANCHUANG = 135;            //4399yuanchuang
    public static final int NETWORK_TYPE_ADCOLONY       = 128;                 //adcolony
    public static final int NETWORK_TYPE_ADCOCOA        = 149;                  //adcocoa
    public static final int NETWORK_TYPE_ZMEDIA         = 145;                   //zmedia

    /**
     * These two share their values with CUSTOM_TYPE_BANNER and CUSTOM_TYPE_ICON.
     */
    public static final int MOGO_TYPE_BANNER = 1;
    public static final int MOGO_TYPE_ICON   = 2;

    public static final int CUSTOM_TYPE_BANNER = 1;     //banner 类型
    public static final int CUSTOM_TYPE_ICON = 2;       //Icon 类型
    /**
     * The custom types use 1, 2, 3, 6 and 7; 4 and 5 are not defined.
     */
    public static final int CUSTOM_TYPE_HTML = 6;       //html 类型
    public static final int CUSTOM_TYPE_FULL = 3;       // 全屏 类型
    public static final int CUSTOM_TYPE_GIF = 7;        // gif 类型

    /**
     * Only stored and returned through setS2s and isS2s in this class.
     */
    private boolean s2s = false;
    /**
     * Held weakly so the adapter does not keep the config object alive; get() may return null once
     * it has been collected.
     */
    public final WeakReference<HanziConfigInterface> adsMogoConfigInterfaceReference;
    //interstitial close statue
    private boolean interstitialClosed                 = false;
    /**
     * The constructor dereferences the ration, so a null ration fails with NullPointerException
     * before registration completes.
     */
    private Ration	 ration							   = null;
    /**
     * Request timer running TimeOutTask; there is at most one per adapter, because startTimer
     * cancels the previous one.
     */
    private Timer timer;
    /**
     * Static, so a nonzero ration.timeOut seen by startFullTimer changes it for every later
     * adapter: after an adapter with timeOut 10000 calls it, an adapter with timeOut 0 also waits
     * 10000 ms instead of 15000.
     */
    private static int fullTimeOutTime = 15 * 1000;
    /**
     * Also static and overwritten by startTimer() from any nonzero ration.timeOut; it stays at
     * 8000 ms until then.
     */
    private static int timerTime 		   = 8000;
    /**
     * Fixed 3000 ms used by startSplashTimer; no ration value changes it.
     */
    private static int splashTimeOutTime = 3 * 1000;
    /**
     * Overwritten by the constructor from any nonzero ration.timeOut, so the last adapter built
     * with one decides the shared value.
     */
    public static int TIMEOUT_TIME = 15000;
    /**
     * True only after a successful request result and before the next show, close, cancel or start
     * call clears it; startStaleDatedTimer reads it.
     */
    private boolean requestSucceed = false;
    /**
     * Set by onStaleDatedTimeOut; once true, startStaleDatedTimer refuses to schedule unless
     * requestSucceed is also true.
     */
    private boolean staleDated = false;

    /**
     * Staleness delay in minutes, shared by all adapters; -1 keeps the staleness timer disabled
     * until a ration with ate greater than zero is constructed.
     */
    protected static int STALE_DATED = -1;
    private Timer staleDatedTimer;
    /**
     * When false, startStaleDatedTimer never schedules.
     */
    private boolean supportLoad = true;

    protected AdsCount RIBAdcount;

    public HanziCoreListener adsMogoCoreListener;

    protected HanziCoreListener adsMogoCorePlayEndListener;

    public WeakReference<HanziSplashCore> adsmogosplashCoreReference;

    /**
     * Null until setHanziInterstitialCore receives a non-null core; methods that call get() on it
     * outside a try block need that setter called first.
     */
    public WeakReference<HanziInterstitialCore> adsMogoInterstitialCoreReference;

    public WeakReference<HanziCore> adsMogoCoreReference;

    /**
     * Static registry of live adapters: the constructor adds each instance and clearCache removes
     * it, so an adapter never passed to clearCache stays strongly reachable from here.
     */
    public static ArrayList<HanziAdapter> mogoAdapterList = new ArrayList<HanziAdapter>();

    protected HanziInterstitialCount RIBInterstitialCount;

    protected HanziSplashListener adsMogoSplashListener;

    protected HanziInterstitialShowListener adsMogoInterstitialShowListener;

    protected HanziInterstitialCloseedListener adsMogoInterstitialCloseedListener;

    protected HanziVideoReward adsmogoVideoReward;

    public HanziAdapter(HanziConfigInterface configInterface,Ration ration){
        // Registration and the static overrides below happen before any subclass constructor body
        // runs.
        this.adsMogoConfigInterfaceReference = new WeakReference<>(configInterface);
        this.ration = ration;
        if(HanziAdapter.mogoAdapterList != null){
            HanziAdapter.mogoAdapterList.add(this);
        }

        // timeOut 0 keeps the current value; any other value, negative included, replaces it.
        if (ration.timeOut != 0) {
            HanziAdapter.TIMEOUT_TIME = ration.timeOut;
        }

        // Only a positive ate replaces STALE_DATED; for example, ate 5 later gives a staleness
        // delay of 300000 ms.
        if (ration.ate > 0) {
            HanziAdapter.STALE_DATED = ration.ate;
        }
    }


    public void PauseVideo()
    {

    }
    public void ResumeVideo()
    {

    }
    public abstract void finish();

    public void cancelTimer(){
        // Stops both timers and clears requestSucceed, but unlike coreSendInterstitialEnd it
        // leaves the listeners and interstitialClosed untouched.
        this.setRequestSucceed(false);
        this.shoutdownTimer();
        this.shoutdownStaleDatedTimer();
    }

    public void changeCurrentActivity()
    {

    }

    public void clearCache(){
        if(mogoAdapterList != null){
            mogoAdapterList.remove(this);
        }
    }

    public abstract Ration click();

    @Override
    public Object clone() {
        // Shallow copy through Object.clone: the copy shares the ration, listeners, references and
        // timers, and it is not added to mogoAdapterList because no constructor runs. If the
        // runtime class does not implement Cloneable, the stack trace is printed and null is
        // returned.
        HanziAdapter adapetr = null;
        try
        {
            adapetr = (HanziAdapter)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return adapetr;
    }

    public void closeInterstitialAD(){

    }

    public void coreSendInterstitialEnd(){
        // End path: marks the interstitial closed and stops both timers, then fires
        // onInterstitialEnd and drops the listener, so a second call notifies nobody.
        this.interstitialClosed = true;
        setRequestSucceed(false);
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        if(this.adsMogoInterstitialCloseedListener != null){
            this.adsMogoInterstitialCloseedListener.onInterstitialEnd();
        }
        this.adsMogoInterstitialCloseedListener = null;
    }

    public void coreSendInterstitialFailure(){
        // Treated as a failed request result; it reaches coreSendInterstitialEnd only when no core
        // listener is still pending.
        this.sendInterstitialRequestResult(false);
    }

    @Override
    protected void finalize(){
        L.v("AdsMOGO SDK", "HanziAdapter finalize,type:"+this.getRation().type);
    }

    public abstract void handle();

    public WeakReference<HanziCore> getHanziCore(){
        return this.adsMogoCoreReference;
    }

    public HanziCoreListener getHanziCoreListener(){
        return this.adsMogoCoreListener;
    }

    public HanziCoreListener getHanziCorePlayEndListener(){
        return this.adsMogoCorePlayEndListener;
    }

    public HanziInterstitialCloseedListener getHanziInterstitialCloseedListener(){
        return this.adsMogoInterstitialCloseedListener;
    }

    public WeakReference<HanziInterstitialCore> getHanziInterstitialCore(){
        return this.adsMogoInterstitialCoreReference;
    }

    public HanziInterstitialShowListener getHanziInterstitialShowListener(){
        return this.adsMogoInterstitialShowListener;
    }

    public WeakReference<HanziSplashCore> getHanziSplashCore(){
        return this.adsmogosplashCoreReference;
    }

    public HanziSplashListener getHanziSplashListener(){
        return this.adsMogoSplashListener;
    }

    public HanziVideoReward getHanziVideoReward() {
        return this.adsmogoVideoReward;
    }

    public AdsCount getRIBAdcount() {
        return RIBAdcount;
    }



    public HanziInterstitialCount getRIBInterstitialCount() {
        return RIBInterstitialCount;
    }

    public Ration getRation(){
        return this.ration;
    }

    public boolean isRequestSucceed() {
        return this.requestSucceed;
    }



    public boolean isS2s() {
        return s2s;
    }




    public boolean isStaleDated() {
        return staleDated;
    }

    public boolean isSupportLoad() {
        return supportLoad;
    }

    public void mogoBrowserClose(){

    }

    public void mogoBrowserFinish(){

    }

    public void mogoBrowserJump(){

    }

    public boolean onClickCloseButton(){
        // Returns false when the core has been collected; otherwise the core's
        // handleCloseButtonClick decides.
        HanziInterstitialCore core = this.adsMogoInterstitialCoreReference.get();
        if(core != null){
            return core.handleCloseButtonClick();
        }

        return false;
    }

    public void onInterstitialVideoEndSendResult() {

    }

    /**
     * if video istitial recivce clicked
     */
    public boolean onInterstitialVideoSendClick() {
        return false;
    }

    /**
     * if video istitial recivce closeed
     */
    public void onInterstitialVideoSendCloseed() {

    }

    /**
     * if video istitial request result
     *
     * @param success
     */
    public void onInterstitialVideoSendResult(boolean success) {

    }

    public void onPageComplete(){

    }

    protected void onStaleDatedTimeOut(){
        L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
        // The staleness timer is stopped first, then the ad is marked stale so
        // startStaleDatedTimer will not restart it until a new success.
        this.shoutdownStaleDatedTimer();
        this.setStaleDated(true);
        HanziInterstitialCore core = this.adsMogoInterstitialCoreReference.get();
        if(core != null){
            // The core is told the ration name, or the fixed label when the name is empty.
            String ratio = TextUtils.isEmpty(this.getRation().name) ? "补余" : this.getRation().name;
            core.onAdStaleDated(ratio);
        }

    }

    public void openMogoBrowser(){

    }

    public void requestTimeOut(){

    }



    public void sendAdapterCancel(){

    }



    public void sendAdapterIswait(boolean iswait){

    }



    /**
     * send click count
     */
    public void sendInterstitialClickCount(){
        L.d("AdsMOGO SDK", "sendInterstitialClickCount");
        // Any exception, including an unset core reference, is printed and swallowed so that
        // counting a click cannot interrupt the caller.
        try
        {
            HanziInterstitialCore adInterstitialMogoCore = this.adsMogoInterstitialCoreReference.get();
            if (adInterstitialMogoCore != null)
                adInterstitialMogoCore.countClick(this.getRation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendInterstitialCloseed(boolean safe){
        this.interstitialClosed = true;
        this.setRequestSucceed(false);
        this.shoutdownStaleDatedTimer();
        this.shoutdownTimer();
        // true fires onInterstitialAutomaticClosingCloseed and false fires onInterstitialCloseed;
        // in both cases the listener is dropped so that a close is reported at most once.
        if(safe){
            if(this.adsMogoInterstitialCloseedListener != null){
                this.adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
            }
            this.adsMogoInterstitialCloseedListener = null;
        }else{
            if(this.adsMogoInterstitialCloseedListener != null){
                this.adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            this.adsMogoInterstitialCloseedListener = null;
        }
    }

    /**
     * The core listener is one-shot: it is told the outcome and then cleared. For example, a
     * success with a listener reports the ration type and starts the staleness timer; a later
     * failure then finds no listener and ends the interstitial through coreSendInterstitialEnd.
     */
    public void sendInterstitialRequestResult(boolean success) {
        this.setRequestSucceed(success);
        this.shoutdownTimer();
        this.shoutdownStaleDatedTimer();
        if(this.adsMogoCoreListener != null){
            if(!success){
                // On failure the interstitial is marked closed and the close listener is dropped,
                // so no close callback follows a failed request.
                this.interstitialClosed = true;
                this.adsMogoCoreListener.requestAdFail(null);
                this.adsMogoInterstitialCloseedListener = null;
            }else{
                this.adsMogoCoreListener.requestAdSuccess(null, this.getRation().type);
                // Runs after setRequestSucceed(true) above, so an adapter already marked stale
                // passes the staleness guard in startStaleDatedTimer.
                this.startStaleDatedTimer();
            }
            this.adsMogoCoreListener = null;
        }else{
            if(!success){
                this.coreSendInterstitialEnd();
            }
        }
    }

    /**
     *send intersitial show message
     */
    public void sendInterstitialShowSucceed(){
        // Both timers stop and requestSucceed is cleared, so an ad that has been shown can no
        // longer go stale.
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        setRequestSucceed(false);
        // The core hears about the show only while interstitialClosed is false, which after
        // construction lasts until the first show, close or failure; later calls notify nothing.
        if(!this.interstitialClosed){
            this.interstitialClosed = true;
            HanziInterstitialCore core = this.adsMogoInterstitialCoreReference.get();
            if(core != null){
                core.onInterstitialShown(this.getRation());
            }
        }
        this.interstitialClosed = true;

        try{
            // For one specific network type the flag is set back to false, so each later show call
            // for that type notifies the core again; any exception here is ignored.
            if(this.getRation() != null){
                if(this.getRation().type == HanziAdapter.NETWORK_TYPE_GUANGDIANTONG){
                    this.interstitialClosed = false;
                    L.d("AdsMOGO SDK", "show type is gdt");
                }
            }
        }catch(Exception e){

        }
    }
    public void sendVideoReward(double amountcount)
    {
        // Forwards the ration name and the amount unchanged; nothing happens when no reward
        // listener is set.
        if(this.adsmogoVideoReward != null){
            this.adsmogoVideoReward.onReward(this.getRation().name,amountcount);
        }
    }



    public void setAdCount(AdsCount adcount) {
        this.RIBAdcount = adcount;
    }

    public void setHanziCore(HanziCore core){
        // A null core is ignored and the previous reference kept, so this setter and the other
        // core setters cannot clear a core.
        if(core != null){
            this.adsMogoCoreReference = new WeakReference<>(core);
        }
    }

    public void setHanziCoreListener(HanziCoreListener listener){
        this.adsMogoCoreListener = listener;
    }

    public void setHanziCorePlayEndListener(HanziCoreListener listener){
        this.adsMogoCorePlayEndListener = listener;
    }

    public void setHanziInterstitialCloseedListener(HanziInterstitialCloseedListener interstitialCloseedListener){
        this.adsMogoInterstitialCloseedListener = interstitialCloseedListener;
    }

    public void setHanziInterstitialCore(HanziInterstitialCore core){
        if(core != null){
            this.adsMogoInterstitialCoreReference = new WeakReference<>(core);
        }
    }

    public void setHanziInterstitialShowListener(HanziInterstitialShowListener listener){
        this.adsMogoInterstitialShowListener = listener;
    }

    public void setHanziSplashCore(HanziSplashCore core) {
        if(core != null){
            this.adsmogosplashCoreReference = new WeakReference<>(core);
        }
    }

    public void setHanziSplashListener(HanziSplashListener listener){
        this.adsMogoSplashListener = listener;
    }



    public void setHanziVideoReward(HanziVideoReward videoReward) {
        this.adsmogoVideoReward = videoReward;
    }

    public void setRIBInterstitialCount(HanziInterstitialCount iteratorcount) {
        this.RIBInterstitialCount = iteratorcount;
    }

    public void setRation(Ration ration) {
        this.ration = ration;
    }



    public void setRequestSucceed(boolean requestSucceed) {
        this.requestSucceed = requestSucceed;
    }




    public void setS2s(boolean s2s) {
        this.s2s = s2s;
    }


    public void setStaleDated(boolean staleDated) {
        this.staleDated = staleDated;
    }

    public void setSupportLoad(boolean supportLoad) {
        this.supportLoad = supportLoad;
    }

    protected void shoutdownStaleDatedTimer(){
        // Does nothing when no staleness timer is pending, so the result and close paths can call
        // it unconditionally.
        if(this.staleDatedTimer != null){
            L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
            this.staleDatedTimer.cancel();
            this.staleDatedTimer = null;
        }
    }

    public void shoutdownTimer(){
        L.i("AdsMOGO SDK", "shoutdownTimer");
        // Timer.cancel stops a pending TimeOutTask but does not interrupt one that is already
        // running.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void showInterstitialAd(){

        // The base version only clears requestSucceed; showing the ad is left to overriding
        // subclasses.
        this.setRequestSucceed(false);
    }

    public void startFullTimer(){
        if(this.getRation().timeOut != 0){
            fullTimeOutTime = this.getRation().timeOut;
        }
        this.startTimer(fullTimeOutTime);
    }

    /**
     *init splash timer
     */
    public void startSplashTimer(){
        this.startTimer(splashTimeOutTime);
    }

    protected void startStaleDatedTimer(){
        // Any one of three conditions blocks scheduling: the ad is stale and no request has
        // succeeded since, loading is not supported, or STALE_DATED is not positive.
        boolean allow = true;
        if(this.staleDated && !this.requestSucceed){
            allow = false;
        }

        if(!this.supportLoad){
            allow = false;
        }

        if(HanziAdapter.STALE_DATED <= 0){
            allow = false;
        }
        if(allow){
            L.d("AdsMOGO SDK", "startStaleDatedTimer");
            this.shoutdownStaleDatedTimer();
            this.staleDatedTimer = new Timer();
            // Any earlier staleness timer is cancelled first, so only one is pending; the delay is
            // STALE_DATED minutes in milliseconds, for example 5 gives 1000 * 60 * 5 = 300000.
            this.staleDatedTimer.schedule(new StaleDatedTimerTask(this), 1000 * 60 * HanziAdapter.STALE_DATED);
        }
    }

    /**
     * init timer
     */
    public void startTimer() {
        // Example: with ration.timeOut 0 and no earlier override the wait is the default 8000 ms;
        // a timeOut of 12000 waits 12000 ms and becomes the default for later calls.
        if(this.getRation().timeOut != 0){
            timerTime = this.getRation().timeOut;
        }
        this.startTimer(timerTime);
    }

    public void startTimer(int time) {
        L.i("AdsMOGO SDK", "startTimer time:"+time);
        // A negative time is logged and rejected, leaving any running timer in place; zero
        // schedules TimeOutTask to run at once.
        if(time < 0){
            L.e("AdsMOGO SDK", "startTimer time < 0");
            return;
        }
        // A fresh Timer replaces the old one because a cancelled java.util.Timer cannot schedule
        // again; each Timer also owns its own background thread.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimeOutTask(this), time);
    }

    public void startVideo() {

        // Like showInterstitialAd, the base version only clears requestSucceed.
        this.setRequestSucceed(false);
    }

}
