// Sustituto de la tienda PrestaShop (servidor PHP con base de datos, que aquí no se tiene):
// sirve solo el webservice de clientes que llama ClientesClient, con los clientes en memoria.
// Arranque: java stubs/tienda/Tienda.java PUERTO CLAVE
package tienda;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Tienda {
	private final Map<String, String> clientes = new LinkedHashMap<>();
	private final String key;
	private final HttpServer server;

	public Tienda(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::atender);
		server.start();
	}
	public int getPort() {
		return server.getAddress().getPort();
	}
	public void stop() {
		server.stop(0);
	}
	public static void main(String[] args) throws IOException {
		new Tienda(Integer.parseInt(args[0]), args[1]);
	}

	// Cualquier prefijo antes de /api/ (el path del cliente)
	private void atender(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int i = path.indexOf("/api/customers/");
		String id = i < 0 ? null : path.substring(i + "/api/customers/".length());
		if (!autorizado(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Webservice\"");
			responder(ex, 401, "");
		} else if (id == null) {
			responder(ex, 404, "");
		} else if (ex.getRequestMethod().equals("POST") && id.isEmpty()) {
			crear(ex);
		} else if (id.isEmpty()) {
			StringBuilder lista = new StringBuilder("<prestashop><customers>");
			for (String clave : clientes.keySet())
				lista.append("<customer id=\"").append(clave).append("\"/>");
			responder(ex, 200, lista + "</customers></prestashop>");
		} else {
			String cliente = clientes.get(id);
			responder(ex, cliente == null ? 404 : 200, cliente == null ? "" : cliente);
		}
	}
	// Basic: la parte del usuario es la clave del webservice
	private boolean autorizado(String cabecera) {
		if (cabecera == null || !cabecera.startsWith("Basic "))
			return false;
		String usuario = new String(Base64.getDecoder().decode(cabecera.substring(6)), StandardCharsets.UTF_8);
		return usuario.split(":", 2)[0].equals(key);
	}
	// 400 si el cuerpo no es XML bien formado o falta un dato obligatorio
	private void crear(HttpExchange ex) throws IOException {
		String id = String.valueOf(clientes.size() + 1);
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ex.getRequestBody());
			for (String campo : new String[] { "passwd", "lastname", "firstname", "email" }) {
				Node nodo = doc.getElementsByTagName(campo).item(0);
				if (nodo == null || nodo.getTextContent().isEmpty())
					throw new IllegalArgumentException(campo);
			}
			doc.getElementsByTagName("id").item(0).setTextContent(id);
			StringWriter salida = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(doc), new StreamResult(salida));
			clientes.put(id, salida.toString());
		} catch (Exception e) {
			// Errors come back with an empty body here, whereas PrestaShop sends an XML error
			// message.
			responder(ex, 400, "");
			return;
		}
		responder(ex, 201, clientes.get(id));
	}
	private static void responder(HttpExchange ex, int codigo, String cuerpo) throws IOException {
		byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		ex.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
