/*
 * Holds a customer's password, last name, first name and email, and renders them into a fixed
 * customer XML document for the PrestaShop webservice. getxml swaps four placeholder tokens in the
 * template for the escaped field values, so setters must run before getxml to affect its output.
 * Each field starts as an empty string, which yields an empty element.
 */
package es.elvador.itsi.prestashopClient.Clientes;

public class Cliente {
	private String passwd="";
	private String lastname="";
	private String firstname="";
	private String email="";
	/**
	 * Only the four placeholder tokens carry data; every other element is written empty.
	 */
	String xml="<prestashop xmlns:xlink='http://www.w3.org/1999/xlink'><customer><id/><id_default_group/><id_lang/><newsletter_date_add/><ip_registration_newsletter/><last_passwd_gen/><secure_key/><deleted/><passwd>"+
	"varpasswd"+
	"</passwd><lastname>"+
	"varlastname"+
	"</lastname><firstname>"+
	"varfirstname"+
	"</firstname><email>"+
	"varemail"+
	"</email><id_gender/><birthday/><newsletter/><optin/><website/><company/><siret/><ape/><outstanding_allow_amount/><show_public_prices/><id_risk/><max_payment_days/><active/><note/><is_guest/><id_shop/><id_shop_group/><date_add/><date_upd/><associations><groups><group><id/></group></groups></associations></customer></prestashop>";
	
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getxml(){
		// String.replace substitutes every occurrence, and each token appears once, e.g. firstname
		// "A<B" ends up as A&lt;B inside firstname; a field set to null makes escape throw
		// NullPointerException.
		return xml.replace("varemail", escape(email)).replace("varlastname", escape(lastname)).replace("varpasswd", escape(passwd)).replace("varfirstname", escape(firstname));
	}
	// Escapa los caracteres especiales de XML en los valores insertados
	private static String escape(String value){
		// The ampersand is replaced first so the ampersands added by &lt; and &gt; are not escaped
		// again, e.g. "<" becomes "&lt;" rather than "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
