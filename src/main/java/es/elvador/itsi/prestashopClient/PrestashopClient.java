/*
 * Stores connection settings and builds the base webservice URL that subclasses extend with
 * resource paths.
 */
package es.elvador.itsi.prestashopClient;

public abstract class PrestashopClient {
	private String PrestashopApiKey;
	private String PrestashopHost;
	private String PrestashopPath;
	private Boolean https;// true si usar https, false http
	public PrestashopClient(){
		PrestashopApiKey="";
		PrestashopHost="localhost";
		PrestashopPath="";
		https=false;
	}
	public PrestashopClient(String key,String Host,String path,Boolean https){
		this.PrestashopApiKey=key;
		this.PrestashopHost=Host;
		this.PrestashopPath=path;
		this.https=https;
	}
	
	protected String getAddress(){
		String http= https?"https://":"http://";
		return http+PrestashopApiKey+"@"+PrestashopHost+PrestashopPath+"/api/";
	}
}
