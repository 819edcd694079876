/*
 * Plain holder for one feedback message whose fields match the columns FeedbackDao writes; id is
 * never written by FeedbackDao.save.
 */
package com.evmeria.android.guestfeedback.model;

public class Feedback {
	private int id;

	// 是入还是出消息
	private int inOrOut;

	private String replyId;

	private String content;

	private String createTs;

	/**
	 * The no-argument and two-argument constructors default replyId to "0". The three- and
	 * four-argument ones take the caller's replyId as given, which may be null.
	 */
	public Feedback() {
		super();
		replyId = "0";
	}

	/**
	 * createTs stays null unless the four-argument constructor or setCreateTs sets it.
	 */
	public Feedback(int inOrOut, String content) {
		super();
		this.inOrOut = inOrOut;
		this.content = content;
		replyId = "0";
	}

	public Feedback(int inOrOut, String replyId, String content) {
		super();
		this.inOrOut = inOrOut;
		this.replyId = replyId;
		this.content = content;
	}

	public Feedback(int inOrOut, String replyId, String content, String createTs) {
		super();
		this.inOrOut = inOrOut;
		this.replyId = replyId;
		this.content = content;
		this.createTs = createTs;
	}

	public String getCreateTs() {
		return createTs;
	}

	public void setCreateTs(String createTs) {
		this.createTs = createTs;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInOrOut() {
		return inOrOut;
	}

	public void setInOrOut(int inOrOut) {
		this.inOrOut = inOrOut;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// The label text is kept as it stands, so log output shows that exact prefix.
		return "GuestFeedack [id=" + id + ", inOrOut=" + inOrOut
				+ ", replyId=" + replyId + ", content=" + content + ", createTs="
				+ createTs + "]";
	}

}
