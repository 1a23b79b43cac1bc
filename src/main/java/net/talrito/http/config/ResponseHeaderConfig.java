/*
 * Plain bean of three strings, all null until set, with no matching logic of its own; callers set
 * the header key, header field and module tag together to describe one module.
 */
package net.talrito.http.config;

/**
 * @description 服务器response head 中的扩充域key,value 配置
 */
public class ResponseHeaderConfig {
	
	/**
	 * 根据对应的key->value 来判断请求的是那些模块业务
	 */
	private String settingResponseHeaderkey = null;
	/**
	 * Paired with settingResponseHeaderkey as the value half of the key/value match described
	 * above.
	 */
	private String settingResponseHeaderField = null;
	/**
	 * 具体模块业务的tag。与对应的上面两个组组合为同一模块。
	 */
	private String modulesTypeTag = null;

	public String getSettingResponseHeaderkey() {
		return settingResponseHeaderkey;
	}
	public void setSettingResponseHeaderkey(String settingResponseHeaderkey) {
		this.settingResponseHeaderkey = settingResponseHeaderkey;
	}
	public String getSettingResponseHeaderField() {
		return settingResponseHeaderField;
	}
	public void setSettingResponseHeaderField(String settingResponseHeaderField) {
		this.settingResponseHeaderField = settingResponseHeaderField;
	}
	public String getModulesTypeTag() {
		return modulesTypeTag;
	}
	public void setModulesTypeTag(String modulesTypeTag) {
		this.modulesTypeTag = modulesTypeTag;
	}
	
	
}
