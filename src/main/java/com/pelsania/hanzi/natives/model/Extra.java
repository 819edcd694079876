package com.pelsania.hanzi.natives.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults that apply until a field is assigned.
 */
public class Extra {
	public int locationOn = 1; 
	/**
	 * Colors are six hex digits without a leading '#'. The defaults are a black background with
	 * white text.
	 */
	public String bgColor = "000000";
	public String textColor = "FFFFFF"; 
	public int cycleTime = 30; 
	public int transition = 6; 
	/**
	 * 是否增加点击区域 0 或1
	 */
	public int improveClick = 1;
	public int version = 0;
	/**
	 * 跳转浏览器
	 */
	public String br;
	/**
	 * 数据上报的时间戳
	 */
	public String timestamp = "";
	public int adFirst = 0;
	public int closeAdOn = 0;

	/**
	 * 请求配置 的 时间间隔
	 */
	public String rate = "";
	/**
	 * 是否开启关机广告 1:开启；0:关闭
	 */
	public boolean cl = true;
	/**
	 * 获取畅屏的ration 1:开启;0:关闭
	 */
	public int ach = 0;
	/**
	 * 是否使用动画 0或1, 不使用 或使用
	 */
	public int transitionResult = 0;
	/**
	 * 是否基本获取 第一次的 低优先级 浏览器 链接的模式 0或1
	 */
	public int ib = 1;
	/*
	 * 存储回弹浏览器的时长
	 */
	public int insc = 30;

	/**
	 * 是否增加优化 可能 打开浏览器的方法 1:增加优化,
	 */
	public int bai = 1;
	/**
	 * 设置urlConnection链接
	 */
	public int cn = 1;
	
	/**
	 * 外部js链接
	 */
	public List<String> js_url = new ArrayList<String>();

	public String packageName = "";
	/**
	 * SDK 的版本号
	 */
	public int SDKversion = 0;
	/**
	 * 网盟id
	 */
	public int adn = -1;
	
	/**
	 * 用来保存广告类型是否是插屏广告
	 */
	public String inbis;
}
