/*
 * Runs ClientesClient's create, list and read calls over HTTP against one Tienda server, which is
 * started on a loopback port before any test runs and is shared by all of them. Each test creates
 * its own customer and reads fields back from the returned XML through campo. The error test
 * checks that a wrong key, an unknown id and an empty email each make the client return null.
 */
package es.elvador.itsi.prestashopClient.Clientes;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import tienda.Tienda;

// Los tres trabajos de ClientesClient contra el sustituto de la tienda (stubs/)
public class ClientesClientTest {
	private static Tienda tienda;
	private static ClientesClient clientes;

	@BeforeClass
	public static void arrancar() throws Exception {
		// Port 0 lets the system pick a free port, so the client URL is built from getPort only
		// after the server has started, and "CLAVE" must match the client's key.
		tienda = new Tienda(0, "CLAVE");
		// Tienda accepts any prefix before /api/customers/, so "/tienda" only checks that the
		// client keeps the path it is given.
		clientes = new ClientesClient("CLAVE", "127.0.0.1:" + tienda.getPort(), "/tienda", false);
	}
	@AfterClass
	public static void parar() {
		tienda.stop();
	}
	// Valor de la primera etiqueta del XML
	private static String campo(String xml, String etiqueta) throws Exception {
		// item(0) is null when the tag is absent, so a missing field fails the test with a
		// NullPointerException.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagName(etiqueta).item(0).getTextContent();
	}

	@Test
	public void creaCliente() throws Exception {
		String creado = clientes.createClient("José", "Muñoz", "jose@ejemplo.es", "secret1");
		assertFalse(campo(creado, "id").isEmpty());
		// Tienda stores passwd as it receives it, so this fixed value checks the client's own
		// transformation of "secret1".
		assertEquals("e5e86212b9af265ceaa0d65f329d0f32", campo(creado, "passwd"));
		assertEquals("José", campo(creado, "firstname"));
		assertEquals("Muñoz", campo(creado, "lastname"));
	}
	@Test
	public void listaClientes() throws Exception {
		String id = campo(clientes.createClient("Ana", "Gil", "ana@ejemplo.es", "a"), "id");
		// contains is used because other tests' customers share the same list.
		assertTrue(clientes.listClients(null).contains("<customer id=\"" + id + "\"/>"));
	}
	@Test
	public void leeCliente() throws Exception {
		String id = campo(clientes.createClient("Eva", "Sanz", "eva@ejemplo.es", "e"), "id");
		assertEquals("eva@ejemplo.es", campo(clientes.listClients(id), "email"));
	}
	@Test
	public void erroresDevuelvenNull() {
		assertNull(new ClientesClient("OTRA", "127.0.0.1:" + tienda.getPort(), "/tienda", false).listClients(null));
		// Gives 404 as long as fewer than 999 customers have been created, since ids are assigned
		// 1, 2, 3 and so on.
		assertNull(clientes.listClients("999"));
		// Tienda rejects an empty required field with 400.
		assertNull(clientes.createClient("Sin", "Correo", "", "s"));
	}
	@Test
	public void escapaCaracteresEspeciales() throws Exception {
		String id = campo(clientes.createClient("Tom", "O&Neil <b>", "tom@ejemplo.es", "t"), "id");
		// Unless the client escapes & and <, Tienda cannot parse the body and answers 400.
		assertEquals("O&Neil <b>", campo(clientes.listClients(id), "lastname"));
	}
}
