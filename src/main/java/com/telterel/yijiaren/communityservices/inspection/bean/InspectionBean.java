package com.telterel.yijiaren.communityservices.inspection.bean;

/**
 * 巡检记录：巡检时间、巡检人、巡检地点、巡检情况
 */
public class InspectionBean {
	private String PatrolTime;
	private String PatrolUser;
	private String PatrolPlace;
	private String PatrolContent;

	public String getPatrolTime() {
		return PatrolTime;
	}

	public String getPatrolUser() {
		return PatrolUser;
	}

	public String getPatrolPlace() {
		return PatrolPlace;
	}

	public String getPatrolContent() {
		return PatrolContent;
	}
}
