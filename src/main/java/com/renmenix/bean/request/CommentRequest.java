/*
 * Carries a comment text, the order it belongs to and two integer star ratings, on top of the
 * shared request fields.
 */
package com.renmenix.bean.request;

/**
 * 
 *订单评论
 *
 * @Package com.renmenix.bean.request
 * @ClassName: CommentRequest
 *
 */
public class CommentRequest extends Request {
	private String comment;
	private String order_id;
	/**
	 * Both ratings are ints that read 0 when never set; no range is enforced here.
	 */
	private int star_speed;
	private int star_delivery;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getStar_speed() {
		return star_speed;
	}

	public void setStar_speed(int star_speed) {
		this.star_speed = star_speed;
	}

	public int getStar_delivery() {
		return star_delivery;
	}

	public void setStar_delivery(int star_delivery) {
		this.star_delivery = star_delivery;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
