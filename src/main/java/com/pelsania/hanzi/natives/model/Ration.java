/*
 * Describes one ad source entry as public fields, with a field-by-field clone and an ordering that
 * uses priority only.
 */
package com.pelsania.hanzi.natives.model;

public class Ration implements Comparable<Ration> {
	public String nid = "";
	public int type = 0;
	public String name = "";
	public double weight = 0.0;
	/**
	 * JallaTixAdapter parses this as a JSON object string.
	 */
	public String key = "";
	public int priority = 0;
	public boolean testmodel = false;
	public boolean isClicked = false;
	/**
	 * 第三方 广告id
	 */
	public String tag = "";
	
	@Override
	public Ration clone() {
		Ration result = new Ration();
		result.nid = this.nid;
		result.type = this.type;
		result.name = this.name;
		result.weight = this.weight;
		result.key = this.key;
		result.priority = this.priority;
		result.testmodel = this.testmodel;
		result.isClicked = this.isClicked;
		result.tag = this.tag;
		
		result.isS2s = this.isS2s;
		result.isCc = this.isCc;
		result.cc = this.cc;
		
		result.videoend = this.videoend;
		result.isVideo = this.isVideo;
		result.videoplaytime = this.videoplaytime;
		
		result.timeOut = this.timeOut;
		result.thirdDomain = this.thirdDomain;
		result.ate = this.ate;
		
		return result;
	}
	/**
	 * 是否是聚合的广告
	 */
	public boolean isS2s = false;
	/**
	 * 是否开启cc链接
	 */
	public boolean isCc = false;
	/**
	 * cc链接地址
	 */
	public String cc = "";
	/**
	 * 视频是否自动关闭0或者2 ，只有两个值
	 */
	public int videoend = 0;
	/**
	 * 播放视频是否有声音 0 无声，1是有声
	 */
	public int isVideo = 0;
	/**
	 * 播放视频的时间
	 */
	public String videoplaytime = "";
	/**
	 * 请求超时的时间 限制 单位：秒；
	 */
	public int timeOut = 0;
	/**
	 * 要统计的域名
	 */
	public String thirdDomain = "";
	/**
	 * 是否开启第三方定位
	 */
	public int ate = -1;// -1 不开启，0 关闭、1 开启
	
	@Override
	public int compareTo(Ration another) {
		// 升序排序
		int anotherPriority = another.priority;
		// Ascending by priority alone. For example, priorities 1 and 3 give -1, so 1 sorts first.
		// Equal priorities give 0 whatever the weight or other fields.
		return this.priority < anotherPriority?-1: (this.priority == anotherPriority? 0:1);
	}

}
