/*
 * One player role's details, handed to saveRoleInfo, which does nothing in the base class. Only
 * roleName, area, sociaty and level can be read back; the remaining fields have setters only.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息，上报给渠道
 */
public class RoleInfo {
	private String roleId;
	private String roleName;
	/**
	 * Free text for the area; areaId below is a separate value.
	 */
	private String area;
	private String sociaty;
	private String vip;
	private String level;
	private String areaId;
	private String extInfo;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
