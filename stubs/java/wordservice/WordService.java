package wordservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A small stand-in for the app's web service, serving the calls the app makes, for the tests and
 * the start command; it is not the real service. Accounts and saved buckets are kept in memory
 * per instance; the dictionary (dictionary.json) and the placeholder image are resources of this
 * package.
 */
public class WordService {
	private static final String[] GRAMMARS = { "Noun", "Verb", "Adjective" };

	private final HttpServer server;
	// Dictionary entries (SearchData JSON) by lower-case word and by WordId
	private final Map<String, JsonObject> byWord = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> byId = new HashMap<String, JsonObject>();
	private final Set<String> images = new HashSet<String>();
	private final byte[] png;
	// Accounts by lower-case email; saved buckets as user id -> WordId -> BucketId
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Map<String, String>> buckets = new HashMap<String, Map<String, String>>();
	private int lastUserId = 0;

	static class Account {
		String id, name, password;
	}

	private WordService() throws IOException {
		try (InputStream in = WordService.class.getResourceAsStream("dictionary.json")) {
			for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				byWord.put(o.get("Word").getAsString().toLowerCase(), o);
				byId.put(o.get("WordId").getAsString(), o);
				for (JsonElement i : o.getAsJsonArray("Images"))
					images.add(i.getAsString());
			}
		}
		try (InputStream in = WordService.class.getResourceAsStream("placeholder.png")) {
			png = in.readAllBytes();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public static WordService start() throws IOException {
		WordService service = new WordService();
		service.server.start();
		return service;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start().baseUrl());
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().toLowerCase();
		if (path.startsWith("/images/") && images.contains(path.substring(8))) {
			send(ex, 200, "image/png", png);
			return;
		}
		JsonObject out = new JsonObject();
		int code = 200;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JsonObject in = body.length() == 0 ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
			if (path.equals("/account/nativeappregister"))
				register(in, out);
			else if (path.equals("/account/nativeapplogon"))
				logon(in, out);
			else if (path.equals("/account/nativeappforgetpassword"))
				forgetPassword(in, out);
			else if (path.equals("/dictionary/translatenative"))
				translate(ex.getRequestURI().getRawQuery(), out);
			else if (path.equals("/revisiondesk/saveuserlist"))
				saveUserList(in, out);
			else if (path.equals("/revisiondesk/nativeappgetuserwords"))
				getUserWords(in, out);
			else {
				code = 404;
				result(out, "1", "Not found.");
			}
		} catch (RuntimeException e) {
			code = 400;
			out = new JsonObject();
			result(out, "1", "Bad request.");
		}
		send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void register(JsonObject in, JsonObject out) {
		String email = email(in, "Email");
		if (email.length() == 0 || field(in, "Password").length() == 0) {
			result(out, "1", "Email and password are required.");
		} else if (accounts.containsKey(email)) {
			result(out, "1", "This email is already registered.");
		} else {
			Account account = new Account();
			account.id = String.valueOf(++lastUserId);
			account.name = (field(in, "FirstName") + " " + field(in, "LastName")).trim();
			account.password = field(in, "Password");
			accounts.put(email, account);
			result(out, "0", "Registration successful. You can log in now.");
		}
	}

	private void logon(JsonObject in, JsonObject out) {
		Account account = accounts.get(email(in, "Email"));
		if (account != null && account.password.equals(field(in, "Password"))) {
			out.addProperty("success", 1);
			out.addProperty("message", "Login successful.");
			JsonObject details = new JsonObject();
			details.addProperty("user_id", account.id);
			details.addProperty("user_name", account.name);
			out.add("userDetails", details);
		} else {
			out.addProperty("success", 0);
			out.addProperty("message", "Invalid email or password.");
		}
	}

	private void forgetPassword(JsonObject in, JsonObject out) {
		if (accounts.containsKey(email(in, "email")))
			result(out, "0", "Password reset mail sent to " + field(in, "email").trim() + ".");
		else
			result(out, "1", "No account with this email.");
	}

	private void translate(String query, JsonObject out) {
		String word = "";
		if (query != null)
			for (String param : query.split("&"))
				if (param.toLowerCase().startsWith("shabd="))
					word = URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8);
		JsonObject data = byWord.get(word.trim().toLowerCase());
		if (data != null) {
			data = data.deepCopy();
			JsonArray urls = new JsonArray();
			for (JsonElement image : data.getAsJsonArray("Images"))
				urls.add(baseUrl() + "/images/" + image.getAsString());
			data.add("Images", urls);
		}
		out.add("data", data == null ? JsonNull.INSTANCE : data);
	}

	private void saveUserList(JsonObject in, JsonObject out) {
		String user = field(in, "userId").trim();
		Map<String, String> saved = buckets.get(user);
		if (saved == null) {
			saved = new LinkedHashMap<String, String>();
			buckets.put(user, saved);
		}
		// "wordId:bucketId" pairs joined by ';'
		for (String pair : field(in, "data").split(";")) {
			String[] parts = pair.split(":");
			if (parts.length == 2 && parts[0].trim().length() > 0)
				saved.put(parts[0].trim(), parts[1].trim());
		}
		result(out, "0", "Saved.");
	}

	private void getUserWords(JsonObject in, JsonObject out) {
		JsonArray list = new JsonArray();
		Map<String, String> saved = buckets.get(field(in, "UserID").trim());
		String bucket = field(in, "bucketId").trim();
		if (saved != null)
			for (Map.Entry<String, String> entry : saved.entrySet()) {
				JsonObject data = byId.get(entry.getKey());
				if (data != null && entry.getValue().equals(bucket))
					list.add(userWord(data, bucket));
			}
		out.add("UserWordList", list);
	}

	/** The word as the app's UserWord JSON: one Meanings entry per grammar, like the database rows */
	private static JsonObject userWord(JsonObject data, String bucket) {
		JsonObject word = new JsonObject();
		word.addProperty("WordId", data.get("WordId").getAsString());
		word.addProperty("Word", data.get("Word").getAsString());
		word.addProperty("BucketId", bucket);
		// The English meaning is the first noun definition, else the first adjective or verb one
		JsonObject definition = data.getAsJsonObject("Definition");
		String english = "";
		for (String grammar : new String[] { "noun", "adjective", "verb" }) {
			JsonArray defs = definition.getAsJsonArray(grammar);
			if (english.length() == 0 && defs.size() > 0)
				english = defs.get(0).getAsString();
		}
		word.addProperty("EnglishMeaning", english);
		JsonArray meanings = new JsonArray();
		for (String grammar : GRAMMARS) {
			JsonArray hindi = data.getAsJsonObject("Meanings").getAsJsonArray(grammar);
			if (hindi.size() == 0)
				continue;
			StringBuilder joined = new StringBuilder();
			for (JsonElement h : hindi)
				joined.append(joined.length() > 0 ? ", " : "").append(h.getAsString());
			JsonObject meaning = new JsonObject();
			meaning.addProperty("Grammar", grammar);
			meaning.addProperty("Meaning", joined.toString());
			meaning.addProperty("Frequency", "4");
			meaning.addProperty("GrammarOrder", "1");
			meanings.add(meaning);
		}
		word.add("Meanings", meanings);
		return word;
	}

	/** A string field of the request, its name matched case-insensitively; "" when missing */
	private static String field(JsonObject in, String name) {
		for (Map.Entry<String, JsonElement> entry : in.entrySet())
			if (entry.getKey().equalsIgnoreCase(name) && entry.getValue().isJsonPrimitive())
				return entry.getValue().getAsString();
		return "";
	}

	private static String email(JsonObject in, String name) {
		return field(in, name).trim().toLowerCase();
	}

	private static void result(JsonObject out, String error, String message) {
		out.addProperty("error", error);
		out.addProperty("message", message);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
