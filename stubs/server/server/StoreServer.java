// Stand-in for the store's API (the app's ApiService, under /v1/) and for Asaas's API (customers and
// payments, under /asaas/v3/), neither of which can be had: a small HTTP server holding its state in
// memory, loaded from a seed JSON file (stubs/server/seed.json shows the shape), every answer computed
// from that state.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Serves two JSON APIs on one loopback port: the /v1/ routes, checked against a user's id and API
 * key in request headers, and the /asaas/v3/ customer and payment routes, checked against an
 * access_token header. Every answer is read from or written into one in-memory JSON tree.
 */
public final class StoreServer {
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  /** Payment method names by id, as RestaurantSettingsFragment names them (no id 8 there). */
  private static final String[] PAYMENT_METHODS = {"", "Dinheiro", "Visa Crédito", "Mastercard Crédito",
      "Diners Club", "American Express", "Hipercard", "Aura", "", "Sodexo Alimentação", "Visa Débito", "Redeshop",
      "VR Alimentação", "Ticket Alimentação", "Visa Vale", "Mastercard Débito", "Discover", "Elo Crédito",
      "Planvale", "Policard", "Elo Débito", "VR Refeição", "Ticket Refeição", "Alelo Alimentação",
      "Alelo Refeição", "Sodexo Refeição"};
  /**
   * GET open-orders lists orders in these statuses, so Delivered and Canceled orders never appear
   * there.
   */
  private static final List<String> OPEN_STATUSES = List.of("Open", "Waiting", "Accepted", "Dispatched");
  /**
   * change-status accepts only these values. Canceling has its own route, and a Canceled order
   * refuses all of them.
   */
  private static final List<String> SETTABLE_STATUSES = List.of("Accepted", "Dispatched", "Delivered");
  /**
   * Only these fields of the stored user are copied into the login answer, so others such as
   * password never leave the server.
   */
  private static final List<String> USER_KEYS =
      List.of("id", "email", "display_name", "api_key", "company_id", "company_name", "logo_url");
  /**
   * The fallback format for created_at is an offset without a colon, such as -0300, which the ISO
   * parse in time() rejects.
   */
  private static final DateTimeFormatter RFC822_OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

  /**
   * This is the whole mutable state as one tree. Every handler runs inside synchronized(state),
   * and load empties and refills this same object, so the lock and earlier state() results stay
   * valid.
   */
  private final JsonObject state;
  private final HttpServer http;

  private StoreServer(JsonObject state, int port) throws IOException {
    this.state = state;
    // Defaults are filled before the server starts, so the first request already finds every list
    // the handlers call getAsJsonArray on.
    fillDefaults();
    // The server binds to loopback only. With port 0 the system picks a free port, which baseUrl
    // and asaasBaseUrl read back from the bound socket.
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    // One root context sends every path to handle, which does its own routing by prefix.
    http.createContext("/", this::handle);
    http.start();
  }

  public static StoreServer start(Path seedFile) throws IOException {
    // Port 0 gives each started server a free port; learn it through baseUrl or asaasBaseUrl.
    return new StoreServer(JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject(), 0);
  }

  public static StoreServer start(String seedJson) {
    try {
      // The constructor declares IOException for creating the socket.
      return new StoreServer(JsonParser.parseString(seedJson).getAsJsonObject(), 0);
    } catch (IOException e) {
      // Here that IOException is rethrown unchecked, so callers passing a JSON string need no try
      // block.
      throw new UncheckedIOException(e);
    }
  }

  /** args[0] = seed file, optional args[1] = port; serves until the process is killed. */
  public static void main(String[] args) throws IOException {
    JsonObject seed = JsonParser.parseString(Files.readString(Path.of(args[0]), StandardCharsets.UTF_8)).getAsJsonObject();
    StoreServer server = new StoreServer(seed, args.length > 1 ? Integer.parseInt(args[1]) : 0);
    // Without args[1] the port is chosen by the system, so these printed lines are how a caller
    // learns it.
    System.out.println("api.base.url=" + server.baseUrl());
    System.out.println("asaas.base.url=" + server.asaasBaseUrl());
  }

  /** Replaces the whole state with a seed's, as tests do between runs. */
  public void load(String seedJson) {
    // The seed is parsed before the lock is taken, so malformed JSON throws and leaves the current
    // state as it was.
    JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
    synchronized (state) {
      // The keys are copied first, because removing entries from the live key set while iterating
      // over it is not allowed.
      for (String key : new ArrayList<>(state.keySet())) state.remove(key);
      for (Map.Entry<String, JsonElement> entry : seed.entrySet()) state.add(entry.getKey(), entry.getValue());
      // Run again because the new seed may lack lists that the handlers read without checking.
      fillDefaults();
    }
  }

  private void fillDefaults() {
    // A missing list would make getAsJsonArray return null, and the handler would then fail with a
    // 500.
    for (String list : new String[] {"users", "orders", "reviews", "devices", "login_status", "password_recoveries"}) {
      if (!state.has(list)) state.add(list, new JsonArray());
    }
    // Companies are an object keyed by the company id as text (see company()), not a list.
    if (!state.has("companies")) state.add("companies", new JsonObject());
    if (!state.has("asaas")) state.add("asaas", new JsonObject());
    for (String list : new String[] {"customers", "payments"}) {
      if (!state.getAsJsonObject("asaas").has(list)) state.getAsJsonObject("asaas").add(list, new JsonArray());
    }
  }

  public String baseUrl() {
    // The port is read from the bound address, so this gives the real port even when 0 was asked
    // for.
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
  }

  public String asaasBaseUrl() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/asaas/v3/";
  }

  public void stop() {
    http.stop(0);
  }

  /** The live state, in the seed's shape (plus devices, login_status and password_recoveries). */
  public JsonObject state() {
    // The state is returned live, not copied. Code that reads or edits it while requests are
    // running should hold synchronized(state), as handle does.
    return state;
  }

  // ---- HTTP plumbing ----

  /** An answer other than 200, thrown from anywhere below. */
  private static final class Fail extends RuntimeException {
    final int code;
    final JsonObject body;

    Fail(int code, JsonObject body) {
      // No message or cause, and a non-writable stack trace, so throwing a Fail costs no stack
      // walk.
      super(null, null, false, false);
      this.code = code;
      this.body = body;
    }
  }

  /**
   * Holds one parsed request. path has the decoded segments with the API prefix removed, and args
   * has the segments that matched "*" in the latest successful is() call.
   */
  private static final class Req {
    String method;
    List<String> path = new ArrayList<>();
    List<String> args = new ArrayList<>();
    Map<String, List<String>> query;
    Map<String, List<String>> form;
    HttpExchange exchange;

    String query(String name) {
      List<String> v = query.get(name);
      // Only the first value of a query parameter counts; a missing name gives null.
      return v == null ? null : v.get(0);
    }

    String form(String name) {
      List<String> v = form.get(name);
      // Repeated form names are joined with commas, so payment_methods=1&payment_methods=2 reads
      // as "1,2", the same as a single comma-separated value.
      return v == null ? null : String.join(",", v);
    }

    String header(String name) {
      // Headers are looked up through HttpExchange's header map, which ignores case in names. A
      // missing header gives null.
      return exchange.getRequestHeaders().getFirst(name);
    }
  }

  /**
   * Parses the query, form body and path, then routes under the lock. It always answers with JSON:
   * a Fail keeps its code and body, and any other runtime exception becomes a 500.
   */
  private void handle(HttpExchange exchange) throws IOException {
    int code = 200;
    JsonObject body;
    try {
      Req r = new Req();
      r.exchange = exchange;
      r.method = exchange.getRequestMethod();
      // The raw query is decoded once, by parseForm, so %-escapes and + become their characters
      // there.
      r.query = parseForm(exchange.getRequestURI().getRawQuery());
      // The body is read and parsed as a form for every method, GET included. An empty body gives
      // an empty map.
      r.form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String path = exchange.getRequestURI().getRawPath();
      // Empty segments are dropped, so a trailing or doubled slash does not change routing:
      // /v1/orders/ matches the same route as /v1/orders.
      for (String segment : path.split("/")) {
        // Each segment is decoded after the split, so an escaped slash (%2F) stays inside one
        // segment.
        if (!segment.isEmpty()) r.path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
      }
      // A single lock covers routing and the whole handler, so the JSON tree is never read and
      // written by two requests at once.
      synchronized (state) {
        if (path.startsWith("/v1/")) {
          // Removes "v1", leaving for example orders/7/read as three segments.
          r.path.remove(0);
          body = store(r);
        } else if (path.startsWith("/asaas/v3/")) {
          // Removes the two prefix segments "asaas" and "v3".
          r.path.subList(0, 2).clear();
          body = asaas(r);
        } else {
          // Paths outside both prefixes get a 404 with the usual error body.
          throw notFound(path);
        }
      }
    } catch (Fail f) {
      code = f.code;
      body = f.body;
    } catch (RuntimeException e) {
      code = 500;
      // Any other runtime exception, such as a null from a JSON field a handler expected, becomes
      // a 500 whose message carries the exception's text.
      body = status("error", "Erro interno: " + e);
    }
    // The Content-Length is the UTF-8 byte count rather than the string length, since accented
    // messages take more bytes than characters.
    byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** Parses application/x-www-form-urlencoded text (UTF-8); repeated names keep every value. */
  private static Map<String, List<String>> parseForm(String text) {
    Map<String, List<String>> map = new LinkedHashMap<>();
    if (text == null || text.isEmpty()) return map;
    for (String pair : text.split("&")) {
      // Empty pieces from "&&" or a trailing "&" are skipped.
      if (pair.isEmpty()) continue;
      // Only the first '=' splits, so "a=b=c" gives a → "b=c". A name without '=' gets an empty
      // value, and '+' decodes to a space.
      int eq = pair.indexOf('=');
      String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      map.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }
    return map;
  }

  /** Matches method and path; "*" segments are captured into r.args. */
  private static boolean is(Req r, String method, String pattern) {
    String[] want = pattern.split("/");
    if (!r.method.equals(method) || want.length != r.path.size()) return false;
    List<String> args = new ArrayList<>();
    for (int i = 0; i < want.length; i++) {
      if (want[i].equals("*")) args.add(r.path.get(i));
      else if (!want[i].equals(r.path.get(i))) return false;
    }
    // args is replaced only on a match, so a failed check keeps the args of the last match.
    r.args = args;
    return true;
  }

  // ---- the store's API ----

  private JsonObject store(Req r) {
    // Login and password recovery are the only routes that need no user headers; every later route
    // passes through authorise first.
    if (is(r, "POST", "auth")) return login(r.form("email"), r.form("password"));
    if (is(r, "POST", "recover-password")) {
      JsonObject user = userByEmail(r.form("email"));
      if (user == null) return status("error", "E-mail não cadastrado.");
      // Recovery only appends the e-mail to password_recoveries, where the state can be inspected.
      state.getAsJsonArray("password_recoveries").add(str(user, "email"));
      return status("success", "Enviamos para o seu e-mail as instruções para criar uma nova senha.");
    }
    // authorise throws a 401 unless both headers match one stored user. From here on, that user's
    // company_id scopes every lookup.
    JsonObject user = authorise(r.header("X-SolbeLio-User-Id"), r.header("X-SolbeLio-Api-Key"));
    int companyId = user.get("company_id").getAsInt();
    // company() also adds the company's missing lists and settings object, so the handlers below
    // can write into them without checks.
    JsonObject company = company(companyId);
    JsonObject settings = company.getAsJsonObject("settings");

    if (is(r, "POST", "devices")) {
      return record("devices", user, r, "platform", "device_id", "notification_token");
    }
    if (is(r, "POST", "update-login-status")) {
      return record("login_status", user, r, "local_ip", "device_id", "os_version", "os_is_64_bits", "app_version");
    }
    // The hours check runs only for open-store and comes before the shared open/close branch.
    // Opening outside the hours therefore fails and leaves store:is_open unchanged, while closing
    // is always allowed.
    if (is(r, "POST", "open-store") && !withinOpeningHours(company)) {
      JsonObject out = status("error", "Fora do horário de delivery.");
      out.addProperty("is_open", false);
      return out;
    }
    if (is(r, "POST", "open-store") || is(r, "POST", "close-store")) {
      // Both routes share this branch, and the first path segment tells which one matched.
      boolean open = r.path.get(0).equals("open-store");
      settings.addProperty("store:is_open", open);
      JsonObject out = status("success", open ? "Estabelecimento aberto." : "Estabelecimento fechado. Novos pedidos não serão recebidos.");
      out.addProperty("is_open", open);
      return out;
    }

    // Orders
    if (is(r, "GET", "orders")) {
      String status = r.query("status");
      String coupon = r.query("coupon");
      // Both filters are optional; blank means all. Coupons compare ignoring case, and an order
      // without a payment object has a null coupon, which never matches.
      List<JsonObject> orders = newestFirst(of("orders", companyId, o -> (empty(status) || status.equals(str(o, "status")))
          && (empty(coupon) || coupon.equalsIgnoreCase(str(child(o, "payment"), "coupon")))));
      // The default page size is 15 here and 100 for open orders; page() reads the page and limit
      // query values.
      return obj("status", "success", "orders", orderViews(page(orders, r, 15), company));
    }
    if (is(r, "GET", "open-orders")) {
      List<JsonObject> orders = newestFirst(of("orders", companyId, o -> OPEN_STATUSES.contains(str(o, "status"))));
      return obj("status", "success", "orders", orderViews(page(orders, r, 100), company));
    }
    if (is(r, "GET", "orders/*")) {
      // Lookups are limited to the caller's company, so another company's order id answers 404
      // rather than 403.
      return obj("status", "success", "order", orderView(find("orders", companyId, r.args.get(0)), company));
    }
    if (is(r, "POST", "orders/*/read")) {
      find("orders", companyId, r.args.get(0)).addProperty("is_read", true);
      return status("success", "Pedido marcado como lido.");
    }
    if (is(r, "POST", "orders/*/change-status")) {
      JsonObject order = find("orders", companyId, r.args.get(0));
      String status = r.form("status");
      // The status value is checked before the canceled test, so an invalid status is reported
      // even for a canceled order.
      if (!SETTABLE_STATUSES.contains(status)) return status("error", "Status inválido: " + status);
      if ("Canceled".equals(str(order, "status"))) return status("error", "Pedido cancelado não pode mudar de status.");
      order.addProperty("status", status);
      return status("success", "Status do pedido alterado.");
    }
    if (is(r, "POST", "orders/*/cancel")) {
      JsonObject order = find("orders", companyId, r.args.get(0));
      // Canceling does not look at the current status. A missing reason is stored as JSON null.
      order.addProperty("status", "Canceled");
      order.addProperty("reason_for_cancellation", r.form("reason"));
      return status("success", "Pedido cancelado.");
    }

    // Settings
    if (is(r, "GET", "company/*/settings")) {
      // The company segment of the path must be the caller's own company, or the request fails
      // with 403.
      ownCompany(r, companyId);
      String keys = r.query("keys");
      JsonObject out = new JsonObject();
      // With no keys query, every stored setting is returned. delivery:opening_hours lives outside
      // settings, in the company's opening_hours, so it appears only when asked for by name.
      // Unknown keys are skipped without error.
      for (String key : empty(keys) ? settings.keySet().toArray(new String[0]) : keys.split(",")) {
        key = key.trim();
        if (key.equals("delivery:opening_hours")) out.add(key, company.get("opening_hours"));
        else if (settings.has(key)) out.add(key, settings.get(key));
      }
      return obj("status", "success", "settings", out);
    }
    if (is(r, "PATCH", "company/*/settings")) {
      ownCompany(r, companyId);
      // Form fields are applied one at a time. An unknown key or a bad value stops the loop, but
      // keys applied before it stay saved: delivery:time=30&foo=1 saves the time and still answers
      // an error.
      for (String key : r.form.keySet()) {
        String value = r.form(key);
        switch (key) {
          case "contact:phone_number", "contact:cell_phone_number" -> settings.addProperty(key, value);
          // parseBoolean gives true only for "true" in any letter case; everything else, null
          // included, gives false.
          case "store:is_open", "delivery:free_shipping_general" -> settings.addProperty(key, Boolean.parseBoolean(value));
          case "order:minimum_value", "delivery:free_shipping_from" -> settings.addProperty(key, money(value));
          case "delivery:time" -> settings.addProperty(key, integer(value));
          // paymentMethods reads the current list for names before that list is replaced.
          case "payment:methods" -> settings.add(key, paymentMethods(value, settings));
          default -> { return status("error", "Configuração desconhecida: " + key); }
        }
      }
      return status("success", "Configurações salvas.");
    }
    if (is(r, "POST", "configs/delivery-time")) {
      settings.addProperty("delivery:time", integer(r.form("time")));
      return status("success", "Tempo de entrega salvo.");
    }
    if (is(r, "POST", "company/*/payment-methods")) {
      ownCompany(r, companyId);
      settings.add("payment:methods", paymentMethods(r.form("payment_methods"), settings));
      return status("success", "Formas de pagamento salvas.");
    }
    if (is(r, "PATCH", "company/*/free-delivery-fee")) {
      ownCompany(r, companyId);
      String value = r.form("status");
      // Only the exact words active and inactive are accepted; a missing field is rejected the
      // same way.
      if (!"active".equals(value) && !"inactive".equals(value)) return status("error", "Status inválido: " + value);
      settings.addProperty("delivery:free_shipping_general", value.equals("active"));
      return status("success", value.equals("active") ? "Entrega grátis ativada." : "Entrega grátis desativada.");
    }
    if (is(r, "PATCH", "company/*/free-delivery-from")) {
      ownCompany(r, companyId);
      settings.addProperty("delivery:free_shipping_from", money(r.form("from")));
      return status("success", "Valor para entrega grátis salvo.");
    }
    if (is(r, "PATCH", "company/*/minimum-order-value")) {
      ownCompany(r, companyId);
      settings.addProperty("order:minimum_value", money(r.form("value")));
      return status("success", "Valor mínimo do pedido salvo.");
    }

    // Delivery areas
    JsonArray areas = company.getAsJsonArray("delivery_areas");
    if (is(r, "GET", "company/*/delivery-area")) {
      ownCompany(r, companyId);
      return obj("status", "success", "delivery_neighborhoods", areas);
    }
    if (is(r, "POST", "company/*/delivery-area")) {
      ownCompany(r, companyId);
      if (empty(r.form("city")) || empty(r.form("neighborhood"))) return status("error", "Informe a cidade e o bairro.");
      // A new id is one more than the highest area id over all companies, so ids stay unique
      // across the state. With no areas anywhere, the first id is 1.
      int id = 0;
      for (JsonElement c : state.getAsJsonObject("companies").asMap().values()) {
        for (JsonElement a : c.getAsJsonObject().getAsJsonArray("delivery_areas")) id = Math.max(id, a.getAsJsonObject().get("id").getAsInt());
      }
      // money() runs while the new entry is built, so a missing or bad value fails the request and
      // adds nothing. state may be missing and is stored as null.
      areas.add(obj("id", id + 1, "state", r.form("state"), "city", r.form("city"), "neighborhood", r.form("neighborhood"),
          "value", money(r.form("value"))));
      return status("success", "Bairro de entrega adicionado.");
    }
    if (is(r, "PUT", "company/*/delivery-area/*")) {
      ownCompany(r, companyId);
      // byId searches only this company's areas, so another company's area id answers 404.
      byId(areas, r.args.get(1)).addProperty("value", money(r.form("value")));
      return status("success", "Taxa de entrega salva.");
    }
    if (is(r, "DELETE", "company/*/delivery-area/*")) {
      ownCompany(r, companyId);
      // Removes the very element that byId found.
      areas.remove(byId(areas, r.args.get(1)));
      return status("success", "Bairro de entrega removido.");
    }

    // Opening hours
    if (is(r, "GET", "company/*/opening-hours")) {
      ownCompany(r, companyId);
      return obj("status", "success", "opening_hours", company.get("opening_hours"));
    }
    if (is(r, "PUT", "company/*/opening-hours/*")) {
      ownCompany(r, companyId);
      // Only fields present in the form change; the rest of the entry stays as it was.
      JsonObject hour = byId(company.getAsJsonArray("opening_hours"), r.args.get(1));
      if (r.form("name") != null) hour.addProperty("name", r.form("name"));
      if (r.form("opens") != null) hour.addProperty("opens", r.form("opens"));
      if (r.form("closes") != null) hour.addProperty("closes", r.form("closes"));
      if (r.form("days_of_week") != null) {
        JsonArray days = new JsonArray();
        // Days are stored trimmed, as sent. withinOpeningHours compares them with lower-case
        // English day names such as monday.
        for (String day : r.form("days_of_week").split(",")) {
          if (!day.isBlank()) days.add(day.trim());
        }
        hour.add("days_of_week", days);
      }
      return status("success", "Horário salvo.");
    }

    // Reports, coupons, reviews
    if (is(r, "GET", "reports/summary")) return obj("status", "success", "summary", summary(companyId, settings, yearMonth(r)));
    // yearMonth(r) fails unless the yearmonth query is exactly six digits, year then month, which
    // is how orders' created_at is bucketed.
    if (is(r, "GET", "reports/sales")) return obj("status", "success", "sales", sales(companyId, yearMonth(r)));
    if (is(r, "GET", "companies/*/coupons")) {
      ownCompany(r, companyId);
      List<JsonObject> coupons = new ArrayList<>();
      // Each coupon's usage takes its own pass over the company's orders.
      for (JsonElement c : company.getAsJsonArray("coupons")) coupons.add(couponView(c.getAsJsonObject(), companyId));
      return obj("status", "success", "coupons", page(coupons, r, 50));
    }
    if (is(r, "GET", "reviews")) {
      // The default page size is 20 for reviews and 50 for coupons.
      return obj("status", "success", "reviews", page(newestFirst(of("reviews", companyId, o -> true)), r, 20));
    }
    if (is(r, "POST", "reviews/*/reply")) {
      JsonObject review = find("reviews", companyId, r.args.get(0));
      // The review is looked up first, so an unknown id answers 404 even when the reply is empty.
      if (empty(r.form("reply_message"))) return status("error", "Escreva uma resposta.");
      review.addProperty("shop_reply", r.form("reply_message"));
      return status("success", "Resposta enviada ao cliente.");
    }
    // An authorised request that matches no route answers 404.
    throw notFound(String.join("/", r.path));
  }

  private JsonObject login(String email, String password) {
    JsonObject user = userByEmail(email);
    if (user == null) return status("error", "Nenhuma conta cadastrada com este e-mail.");
    // An unknown e-mail and a wrong password give different messages, both with HTTP 200.
    if (password == null || !password.equals(str(user, "password"))) return status("error", "Senha incorreta.");
    JsonObject out = status("success", "Login efetuado com sucesso.");
    JsonObject view = new JsonObject();
    // A key the stored user lacks is added as JSON null.
    for (String key : USER_KEYS) view.add(key, user.get(key));
    out.add("user", view);
    return out;
  }

  private JsonObject userByEmail(String email) {
    for (JsonElement u : state.getAsJsonArray("users")) {
      // The e-mail is trimmed and compared ignoring case, and the first matching user wins.
      if (email != null && email.trim().equalsIgnoreCase(str(u.getAsJsonObject(), "email"))) return u.getAsJsonObject();
    }
    return null;
  }

  private JsonObject authorise(String userId, String apiKey) {
    for (JsonElement u : state.getAsJsonArray("users")) {
      JsonObject user = u.getAsJsonObject();
      // The id is compared as text, so a stored numeric 5 matches the header "5". A missing API
      // key header matches no user.
      if (apiKey != null && user.get("id").getAsString().equals(userId) && apiKey.equals(str(user, "api_key"))) return user;
    }
    throw new Fail(401, status("error", "Usuário não autenticado."));
  }

  private JsonObject company(int companyId) {
    // Companies are keyed by the id's decimal text.
    JsonObject company = state.getAsJsonObject("companies").getAsJsonObject(String.valueOf(companyId));
    if (company == null) throw notFound("company " + companyId);
    for (String list : new String[] {"opening_hours", "delivery_areas", "coupons"}) {
      if (!company.has(list)) company.add(list, new JsonArray());
    }
    if (!company.has("settings")) company.add("settings", new JsonObject());
    return company;
  }

  /** Whether now, in the stores' time zone, falls within one of the company's opening hours (ends included). */
  private static boolean withinOpeningHours(JsonObject company) {
    // Uses the current wall-clock time in that zone, so the answer depends on when the request
    // arrives.
    ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/Sao_Paulo"));
    // This is the day name lower-cased, such as monday. JsonArray.contains compares JSON values,
    // so days must be stored as those exact strings.
    JsonPrimitive today = new JsonPrimitive(now.getDayOfWeek().name().toLowerCase(Locale.ROOT));
    // Nanoseconds are dropped so the closing time itself still counts: 22:00:00.5 becomes
    // 22:00:00, which is not after 22:00. An entry whose closes is earlier than its opens matches
    // no time.
    LocalTime time = now.toLocalTime().withNano(0);
    for (JsonElement e : company.getAsJsonArray("opening_hours")) {
      JsonObject hour = e.getAsJsonObject();
      if (hour.getAsJsonArray("days_of_week").contains(today) && !time.isBefore(LocalTime.parse(str(hour, "opens")))
          && !time.isAfter(LocalTime.parse(str(hour, "closes")))) return true;
    }
    return false;
  }

  /** A {companyId} path segment must name the user's own company. */
  private static void ownCompany(Req r, int companyId) {
    if (!r.args.get(0).equals(String.valueOf(companyId))) throw new Fail(403, status("error", "Acesso negado a esta empresa."));
  }

  /** Keeps what a device sent, one entry per user and device (the latest replaces the earlier). */
  private JsonObject record(String list, JsonObject user, Req r, String... fields) {
    JsonObject entry = obj("user_id", user.get("id"), "company_id", user.get("company_id"));
    // Fields missing from the form are stored as null.
    for (String field : fields) entry.addProperty(field, r.form(field));
    JsonArray entries = state.getAsJsonArray(list);
    // The loop walks backwards so removing an entry does not shift the ones still to be visited.
    // Two missing device_ids count as equal.
    for (int i = entries.size() - 1; i >= 0; i--) {
      JsonObject e = entries.get(i).getAsJsonObject();
      if (e.get("user_id").equals(entry.get("user_id")) && Objects.equals(str(e, "device_id"), str(entry, "device_id"))) entries.remove(i);
    }
    entries.add(entry);
    return status("success", "Registrado.");
  }

  private List<JsonObject> of(String list, int companyId, Predicate<JsonObject> filter) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : state.getAsJsonArray(list)) {
      JsonObject o = e.getAsJsonObject();
      // Every item in the list must carry company_id; an item without it fails the request with a
      // 500.
      if (o.get("company_id").getAsInt() == companyId && filter.test(o)) out.add(o);
    }
    return out;
  }

  /** An order or review of the company by its id, else 404. */
  private JsonObject find(String list, int companyId, String id) {
    // Ids are compared as text, so "7" matches a stored number 7.
    List<JsonObject> found = of(list, companyId, o -> o.get("id").getAsString().equals(id));
    if (found.isEmpty()) throw notFound(list + "/" + id);
    return found.get(0);
  }

  private static JsonObject byId(JsonArray array, String id) {
    for (JsonElement e : array) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    // An id not present in the array answers 404.
    throw notFound(id);
  }

  /** An order as the app gets it: the stored one with its company's name and logo. */
  private static JsonObject orderView(JsonObject order, JsonObject company) {
    // The order is deep-copied, so adding company does not write into the stored order.
    JsonObject view = order.deepCopy();
    view.add("company", obj("name", company.get("name"), "logo_url", company.get("logo_url")));
    return view;
  }

  private static JsonArray orderViews(JsonArray orders, JsonObject company) {
    JsonArray out = new JsonArray();
    for (JsonElement o : orders) out.add(orderView(o.getAsJsonObject(), company));
    return out;
  }

  /** "1,2,10" → [{id,name}], names from the app's table, else from the methods already set. */
  private static JsonArray paymentMethods(String ids, JsonObject settings) {
    JsonArray out = new JsonArray();
    for (String text : ids == null ? new String[0] : ids.split(",")) {
      if (text.isBlank()) continue;
      int id = integer(text);
      // Ids with an empty slot in the table (0, 8) or outside it take the name already stored for
      // that id. For example, 1 gives Dinheiro.
      String name = id > 0 && id < PAYMENT_METHODS.length ? PAYMENT_METHODS[id] : "";
      if (name.isEmpty() && settings.get("payment:methods") instanceof JsonArray known) {
        for (JsonElement m : known) {
          if (m.getAsJsonObject().get("id").getAsInt() == id) name = str(m.getAsJsonObject(), "name");
        }
      }
      if (empty(name)) throw new Fail(200, status("error", "Forma de pagamento desconhecida: " + id));
      out.add(obj("id", id, "name", name));
    }
    return out;
  }

  /**
   * The month's and all-time figures of the company. Delivered orders are the sales (orders
   * delivered, invoicing = their total_price plus delivery fee less discount); customers are the
   * distinct customer e-mails and products the distinct item names of all the company's orders
   * but the canceled ones; amount_to_pay is what the company's pending or overdue Asaas payments
   * (its customer found by the store:cnpj setting) add up to.
   */
  private JsonObject summary(int companyId, JsonObject settings, int yearMonth) {
    Set<String> products = new HashSet<>(), customers = new HashSet<>(), monthlyCustomers = new HashSet<>();
    int delivered = 0, monthlyDelivered = 0;
    double invoicing = 0, monthlyInvoicing = 0;
    for (JsonObject order : of("orders", companyId, o -> !"Canceled".equals(str(o, "status")))) {
      boolean inMonth = yearMonth(order) == yearMonth;
      String email = str(child(order, "customer"), "email");
      if (email != null) {
        // E-mails are lower-cased, so a difference in case alone does not make two customers.
        customers.add(email.toLowerCase());
        if (inMonth) monthlyCustomers.add(email.toLowerCase());
      }
      if (order.get("items") instanceof JsonArray items) {
        // An item without a name adds null to the set, which counts as one product.
        for (JsonElement item : items) products.add(str(item.getAsJsonObject(), "name"));
      }
      if ("Delivered".equals(str(order, "status"))) {
        delivered++;
        invoicing += amount(order);
        if (inMonth) {
          monthlyDelivered++;
          monthlyInvoicing += amount(order);
        }
      }
    }
    double toPay = 0;
    // Non-digits are stripped on both sides, so punctuation in either value does not matter. A
    // company without store:cnpj gets an empty string and owes nothing.
    String cnpj = digits(str(settings, "store:cnpj"));
    for (JsonElement c : state.getAsJsonObject("asaas").getAsJsonArray("customers")) {
      if (cnpj.isEmpty() || !cnpj.equals(digits(str(c.getAsJsonObject(), "cpfCnpj")))) continue;
      for (JsonObject p : asaasPayments(str(c.getAsJsonObject(), "id"))) {
        // Payments flagged as deleted were already dropped by asaasPayments.
        if (List.of("PENDING", "OVERDUE").contains(str(p, "status"))) toPay += num(p, "value");
      }
    }
    return obj("total_products", products.size(), "monthly_customers", monthlyCustomers.size(),
        "total_customers", customers.size(), "monthly_orders_delivered", monthlyDelivered,
        "total_orders_delivered", delivered, "monthly_invoicing", round(monthlyInvoicing),
        "total_invoicing", round(invoicing), "amount_to_pay", round(toPay));
  }

  /** Delivered orders of the month by day of month (days without sales are left out). */
  private JsonArray sales(int companyId, int yearMonth) {
    // The TreeMap keeps days in ascending order. Each array holds the day's count of sales and its
    // amount.
    Map<Integer, double[]> days = new TreeMap<>();
    for (JsonObject order : of("orders", companyId, o -> "Delivered".equals(str(o, "status")) && yearMonth(o) == yearMonth)) {
      // The day comes from the order's own offset, so it is the local day written in created_at.
      double[] day = days.computeIfAbsent(time(order).getDayOfMonth(), d -> new double[2]);
      day[0]++;
      day[1] += amount(order);
    }
    JsonArray out = new JsonArray();
    days.forEach((day, v) -> out.add(obj("day_of_month", day, "number_of_sales", (int) v[0], "total_amount", round(v[1]))));
    return out;
  }

  /** What the customer paid: total_price (the items) plus the delivery fee less the discount. */
  private static double amount(JsonObject order) {
    // A missing delivery or payment object counts as 0: a total of 50, a fee of 5 and a discount
    // of 10 give 45.
    return num(order, "total_price") + num(child(order, "delivery"), "fee") - num(child(order, "payment"), "discount");
  }

  /** A coupon with its use: the company's orders (canceled ones aside) that name it and their discounts. */
  private JsonObject couponView(JsonObject coupon, int companyId) {
    String code = str(coupon, "coupon");
    int usage = 0;
    double discount = 0;
    for (JsonObject order : of("orders", companyId, o -> !"Canceled".equals(str(o, "status")))) {
      // Codes compare ignoring case, and a coupon without a code is never counted.
      if (code != null && code.equalsIgnoreCase(str(child(order, "payment"), "coupon"))) {
        usage++;
        discount += num(child(order, "payment"), "discount");
      }
    }
    JsonObject view = coupon.deepCopy();
    view.addProperty("usage", usage);
    view.addProperty("discount_granted", round(discount));
    return view;
  }

  private static int yearMonth(Req r) {
    String value = r.query("yearmonth");
    // A bad yearmonth is an input error, so it answers with HTTP 200 and an error status.
    if (value == null || !value.matches("\\d{6}")) throw new Fail(200, status("error", "Informe o mês como AAAAMM."));
    return Integer.parseInt(value);
  }

  private static int yearMonth(JsonObject o) {
    OffsetDateTime t = time(o);
    // Month 7 of year Y gives Y*100+7, the same six-digit form the yearmonth query uses.
    return t.getYear() * 100 + t.getMonthValue();
  }

  /** created_at, as orders ("-03:00") or reviews ("-0300") write it; the local date and time kept. */
  private static OffsetDateTime time(JsonObject o) {
    String text = str(o, "created_at");
    // A missing created_at gives MIN, which sorts as the oldest and matches no requested month.
    if (text == null) return OffsetDateTime.MIN;
    try {
      return OffsetDateTime.parse(text);
    } catch (RuntimeException e) {
      // If both formats fail, this parse's exception turns the request into a 500. The parsed
      // offset is kept, so day and month are local to the order.
      return OffsetDateTime.parse(text, RFC822_OFFSET);
    }
  }

  private static List<JsonObject> newestFirst(List<JsonObject> list) {
    // Sorts by instant, then by id, and reverses the whole order: newest first, with the higher id
    // first among equal times. The list is sorted in place, and ids must be integers.
    list.sort(Comparator.comparing((JsonObject o) -> time(o).toInstant()).thenComparing(o -> o.get("id").getAsInt()).reversed());
    return list;
  }

  /** page (1-based) and limit from the query. */
  private static JsonArray page(List<JsonObject> list, Req r, int defaultLimit) {
    // A limit or page below 1 is raised to 1. The offset is computed as a long so a huge page
    // cannot overflow; page 3 with limit 15 skips 30 items.
    int limit = Math.max(1, r.query("limit") == null ? defaultLimit : integer(r.query("limit")));
    int page = Math.max(1, r.query("page") == null ? 1 : integer(r.query("page")));
    return slice(list, (long) (page - 1) * limit, limit);
  }

  private static JsonArray slice(List<JsonObject> list, long offset, int limit) {
    JsonArray out = new JsonArray();
    // An offset past the end gives an empty array. The size check keeps the int cast within range.
    for (long i = Math.max(0, offset); i < list.size() && i < offset + limit; i++) out.add(list.get((int) i));
    return out;
  }

  // ---- Asaas ----

  private JsonObject asaas(Req r) {
    JsonObject asaas = state.getAsJsonObject("asaas");
    // The header must equal the stored access_token. A state without one rejects every request,
    // because equals(null) is false.
    if (r.header("access_token") == null || !r.header("access_token").equals(str(asaas, "access_token"))) {
      throw new Fail(401, obj("errors", List.of(obj("code", "invalid_access_token", "description", "A chave de API fornecida é inválida"))));
    }
    List<JsonObject> found = new ArrayList<>();
    if (is(r, "GET", "customers")) {
      String cpfCnpj = r.query("cpfCnpj");
      for (JsonElement c : asaas.getAsJsonArray("customers")) {
        // A blank cpfCnpj lists all customers; otherwise only the digits are compared.
        if (empty(cpfCnpj) || digits(cpfCnpj).equals(digits(str(c.getAsJsonObject(), "cpfCnpj")))) found.add(c.getAsJsonObject());
      }
    } else if (is(r, "GET", "payments")) {
      found = asaasPayments(r.query("customer"));
      // Due dates compare as text, which orders ISO dates correctly, newest first. A missing
      // dueDate sorts as the text "null".
      found.sort(Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "dueDate"))).reversed());
    } else {
      throw notFound(String.join("/", r.path));
    }
    // limit is kept within 1 to 100 and defaults to 10; offset is at least 0.
    int limit = Math.min(100, Math.max(1, r.query("limit") == null ? 10 : integer(r.query("limit"))));
    int offset = Math.max(0, r.query("offset") == null ? 0 : integer(r.query("offset")));
    // hasMore is true when items remain after this page: 25 found, offset 10, limit 10 gives true.
    return obj("object", "list", "hasMore", offset + limit < found.size(), "totalCount", found.size(),
        "limit", limit, "offset", offset, "data", slice(found, offset, limit));
  }

  /** The customer's payments (all when customer is null or empty), deleted ones left out. */
  private List<JsonObject> asaasPayments(String customer) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement p : state.getAsJsonObject("asaas").getAsJsonArray("payments")) {
      JsonObject payment = p.getAsJsonObject();
      // A payment is left out only when deleted is present and true.
      if ((empty(customer) || customer.equals(str(payment, "customer"))) && !(payment.has("deleted") && payment.get("deleted").getAsBoolean())) {
        out.add(payment);
      }
    }
    return out;
  }

  // ---- small helpers ----

  private static JsonObject obj(Object... pairs) {
    JsonObject o = new JsonObject();
    // Takes alternating name/value pairs. Values go through Gson, so JsonElements are kept,
    // numbers, strings and lists are converted, and null becomes JSON null.
    for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
    return o;
  }

  private static JsonObject status(String status, String message) {
    return obj("status", status, "message", message);
  }

  private static Fail notFound(String what) {
    return new Fail(404, status("error", "Não encontrado: " + what));
  }

  private static JsonObject child(JsonObject o, String key) {
    // A missing key, JSON null or a non-object value all give null, which str and num accept.
    return o.get(key) instanceof JsonObject c ? c : null;
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    // A number gives its text; an object or array throws, which ends as a 500.
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private static double num(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    // Missing or null counts as 0.
    return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
  }

  private static boolean empty(String s) {
    return s == null || s.isBlank();
  }

  private static String digits(String s) {
    return s == null ? "" : s.replaceAll("\\D", "");
  }

  private static double round(double v) {
    // Rounds half up to cents: 10.126 gives 10.13.
    return Math.round(v * 100) / 100.0;
  }

  private static int integer(String text) {
    try {
      // Null or non-numeric text, caught through its NullPointerException or
      // NumberFormatException, becomes an error answer with HTTP 200.
      return Integer.parseInt(text.trim());
    } catch (RuntimeException e) {
      throw new Fail(200, status("error", "Número inválido: " + text));
    }
  }

  /** "12.50", "12,50" and "R$ 1.234,50" alike. */
  private static double money(String text) {
    try {
      String t = text.replace("R$", "").replaceAll("\\s", "");
      // When a comma is present, dots are thousands separators and the comma is the decimal point,
      // so "R$ 1.234,50" gives 1234.5. Without a comma, the dot is the decimal point.
      if (t.contains(",")) t = t.replace(".", "").replace(',', '.');
      double v = Double.parseDouble(t);
      // Negative values and NaN fail the >= test, and infinities are rejected separately.
      if (!(v >= 0) || Double.isInfinite(v)) throw new NumberFormatException(text);
      return v;
    } catch (RuntimeException e) {
      throw new Fail(200, status("error", "Valor inválido: " + text));
    }
  }
}
