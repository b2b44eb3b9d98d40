package com.jaltatia.factory.device;

/**
 * One capability entry. title is the sort key in DeviceTypeCapabilities, and non-blank groups are
 * collected by getCapabilityGroups.
 */
public class DeviceTypeCapability {

	/**
	 * Must be non-null when the list is sorted by capabilityComparator.
	 */
	public String title;
	public String capability; 		
	public String group;
	public String description; 

	/**
	 * @return the capability
	 */
	public String getCapability() {
		return capability;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param capability the capability to set
	 */
	public void setCapability(String capability) {
		this.capability = capability;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
