/*
 * Holds the summary fields of one district item as strings behind plain accessors: id, small
 * image, content, comment count, publish date, publisher, title and price. The class does not
 * implement Serializable.
 */
package com.telterel.yijiaren.newdistrict.bean;

public class DistrictMainDetailBean
{

	private String Id;
	/**
	 * The field name ImgSamll is spelled this way in its accessors as well, so callers must use
	 * getImgSamll and setImgSamll.
	 */
	private String ImgSamll;
	private String Content;
	private String CommentCount;
	/**
	 * Publish date is kept as text; no date format is parsed or checked here.
	 */
	private String PublicDate;
	private String PublicUser;
	private String PublicUserImage;
	private String PublicUserID;
	private String Title;
	private String Price;

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getImgSamll()
	{
		return ImgSamll;
	}

	public void setImgSamll(String imgSamll)
	{
		ImgSamll = imgSamll;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getCommentCount()
	{
		return CommentCount;
	}

	public void setCommentCount(String commentCount)
	{
		CommentCount = commentCount;
	}

	public String getPublicDate()
	{
		return PublicDate;
	}

	public void setPublicDate(String publicDate)
	{
		PublicDate = publicDate;
	}

	public String getPublicUser()
	{
		return PublicUser;
	}

	public void setPublicUser(String publicUser)
	{
		PublicUser = publicUser;
	}

	public String getPublicUserID()
	{
		return PublicUserID;
	}

	public void setPublicUserID(String publicUserID)
	{
		PublicUserID = publicUserID;
	}

	public String getPublicUserImage()
	{
		return PublicUserImage;
	}

	/**
	 * Assigns PublicUserImage, the field returned by getPublicUserImage.
	 */
	public void PublicUserImage(String publicUserImage)
	{
		PublicUserImage = publicUserImage;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getPrice()
	{
		return Price;
	}

	public void setPrice(String price)
	{
		Price = price;
	}

}
