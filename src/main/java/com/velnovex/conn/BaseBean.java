package com.velnovex.conn;

import java.util.List;
import java.util.Map;

/**
 * One server reply or request in BaseBean XML (see ObjectParse). A field whose element is absent
 * stays null. Each node is a map from element name to its text.
 */
@SuppressWarnings("rawtypes")
public class BaseBean {

	private String error;
	private String logonstatus;
	private String usid;
	private String pwd;
	private String msgtp;
	private List<Map> nodes;

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getLogonstatus() {
		return logonstatus;
	}
	public void setLogonstatus(String logonstatus) {
		this.logonstatus = logonstatus;
	}
	public String getUsid() {
		return usid;
	}
	public void setUsid(String usid) {
		this.usid = usid;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getMsgtp() {
		return msgtp;
	}
	public void setMsgtp(String msgtp) {
		this.msgtp = msgtp;
	}
	public List<Map> getNodes() {
		return nodes;
	}
	public void setNodes(List<Map> nodes) {
		this.nodes = nodes;
	}
}
