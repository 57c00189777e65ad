/*
 * Issues customer requests against the base address built by PrestashopClient: listClients reads
 * one or all customers by GET, while createClient hashes the password, fills a Cliente and POSTs
 * its XML. Each request uses its own DefaultHttpClient, which is shut down afterwards, so calls
 * share no connection state. Response bodies come back as strings, and failures are printed and
 * returned as null.
 */
package es.elvador.itsi.prestashopClient.Clientes;

import es.elvador.itsi.prestashopClient.PrestashopClient;

import java.io.IOException;
import java.security.MessageDigest;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ClientesClient extends PrestashopClient {
	/**
	 * Uses the parent defaults: plain http to localhost with an empty key and path.
	 */
	public ClientesClient(){}
	public ClientesClient(String key,String host,String path,Boolean https){
		super(key,host,path,https);
	}
	public String listClients(String id){
		String address;
		// A null id lists the whole collection; otherwise the id is appended, e.g. "5" gives
		// ".../api/customers/5".
		if(id==null)
			address=getAddress()+"customers/";
		else
			address=getAddress()+"customers/"+id;
		return makeGet(address);
	}

	public String createClient(String name, String lastname, String email, String password) {
		String address=super.getAddress()+"customers/";
		Cliente cliente = new Cliente();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] dig=digest.digest(password.getBytes("UTF-8"));
			// The positive BigInteger prints the digest as lowercase hex, and %032x pads back any
			// leading zeros it drops.
			String passwd=String.format("%032x", new java.math.BigInteger(1, dig));
			cliente.setEmail(email);
			cliente.setFirstname(name);
			cliente.setLastname(lastname);
			cliente.setPasswd(passwd);

			return makePost(address,cliente.getxml());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private String makePost(String url, String entity) throws Exception{
		HttpClient clienteweb = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		StringEntity strentity = new StringEntity(entity, "UTF-8");
		// Declares the UTF-8 body as text/xml.
		strentity.setContentType("text/xml");
		post.setEntity(strentity);
		// BasicResponseHandler returns the body as a string and throws for status codes of 300 or
		// more.
		ResponseHandler<String> responsehandler = new BasicResponseHandler();
		try {
			return clienteweb.execute(post, responsehandler);
		} finally {
			// Runs on success and failure alike, releasing the connections of this one-off client.
			clienteweb.getConnectionManager().shutdown();
		}
	}
	private String makeGet(String url){
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			ResponseHandler<String> responsehandler = new BasicResponseHandler();
			return client.execute(get, responsehandler);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
