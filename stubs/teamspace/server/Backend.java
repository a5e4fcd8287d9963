// Stands in for the app's REST backend: the in-memory state (seeded from seed.json) and the answer to each call, computed from that state and the request.
package teamspace.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Control ids are the template's: type-5 ids and 9000x carry their meaning (2 comments, 16 attachments,
 * 90002 code, ...); the other ids are unique within a form. Records keep values by control id.
 */
class Backend {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Set<Integer> LIST5 = Set.of(27, 38, 41, 51, 53, 55, 56, 57, 66, 100);
    private static final Set<Integer> DATE5 = Set.of(28, 29, 30, 31, 242);

    private final JsonObject seed;
    private final List<JsonObject> users, nodes, projects, forms, records;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> files = new HashMap<>();
    private final Map<Integer, byte[]> bytes = new HashMap<>();
    private int nextObj, nextFile, nextComment = 1;

    Backend(File seedFile) throws IOException {
        // Gson parses leniently, so the comment line at the top of the file is allowed.
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users = list(seed, "users");
        nodes = list(seed, "nodes");
        projects = list(seed, "projects");
        forms = list(seed, "forms");
        records = list(seed, "records");
        for (JsonObject f : list(seed, "files")) {
            int id = num(f, "fmsid");
            bytes.put(id, Base64.getDecoder().decode(f.remove("base64").getAsString()));
            files.put(id, f);
            nextFile = Math.max(nextFile, id);
        }
        for (JsonObject r : records) {
            nextObj = Math.max(nextObj, num(r, "id"));
            r.addProperty("code", newCode(form(num(r, "fid"))));
            if (!r.has("comments")) r.add("comments", new JsonArray());
            for (JsonElement c : r.getAsJsonArray("comments")) c.getAsJsonObject().addProperty("id", nextComment++);
            for (JsonElement f : r.getAsJsonArray("files")) files.get(f.getAsInt()).addProperty("objid", num(r, "id"));
        }
        nextObj++;
        nextFile++;
    }

    /** Answers /api/{route}; null for an unknown route (once the token is good). */
    JsonObject call(String route, Map<String, String> q, String token, byte[] body, String contentType, String base) {
        switch (route) {
            case "Login/UserValidate":
                return validate(q);
            case "Login/PinLogin":
                return login(q, base);
            case "Login/SetPin":
                return setPin(q);
            case "BpmObject/PostSaveDocAttachment":
                return upload(q.get("token"), body, contentType, base);
        }
        JsonObject in = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        // The listing and context-menu bodies carry the token; every other call sends it as a header.
        JsonObject user = sessions.get(route.equals("BpmObject/List") || route.equals("BpmObject/ContextMenu") ? str(in, "token") : token);
        if (user == null) return fail("Invalid or expired token");
        switch (route) {
            case "Obs/Structure":
                return obs(base);
            case "TeamSpace/Menu":
                return menu(user, nodeOf(q));
            case "Project/List":
                return ok("data", projectList(nodeOf(q)));
            case "BpmObject/Download":
                return download(q, base);
            case "BpmObject/Create": {
                JsonObject form = form(toInt(q.get("fId")));
                return form == null ? fail("Unknown form") : ok("data", formData(form, null, nodeOf(q), q.get("projectId"), "New", base));
            }
            case "BpmObject/Edit": {
                JsonObject r = record(toInt(q.get("objId")));
                return r == null ? fail("Object not found") : ok("data", formData(form(num(r, "fid")), r, num(r, "node"), null, "Edit", base));
            }
            case "BpmObject/Save":
                return save(user, q.get("objId"), in, null);
            case "BpmObject/SaveReleaseReject":
                return save(user, q.get("objId"), in, q);
            case "BpmObject/List":
                return listing(user, in, base);
            case "BpmObject/ContextMenu": {
                JsonObject r = record(num(in, "OBJ_ID"));
                return ok("data", rights(user, r != null && num(r, "fid") == num(in, "F_ID") ? r : null));
            }
            case "BpmObject/Filters":
                return filters(q);
            case "BpmObject/ReleaseReject":
                return releaseReject(user, q);
            case "BpmObject/Delete":
                return delete(user, q);
            default:
                return null;
        }
    }

    /** The stored file {content type, bytes} for "/api/files/{fmsid}", or null. */
    Object[] file(String id) {
        int fm = toInt(id);
        return files.containsKey(fm) ? new Object[]{str(files.get(fm), "contentType"), bytes.get(fm)} : null;
    }

    // ---- sign-in

    private JsonObject validate(Map<String, String> q) {
        JsonObject u = user(b64(q.get("userId")));
        if (u == null) return fail("Unknown user");
        JsonArray customers = new JsonArray();
        for (JsonElement id : arr(u, "customers")) {
            for (JsonObject c : list(seed, "customers")) if (num(c, "customerID") == id.getAsInt()) customers.add(c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("isMultipleCustomerPresent", customers.size() > 1);
        d.add("customerList", customers);
        return ok("data", d);
    }

    private JsonObject login(Map<String, String> q, String base) {
        JsonObject u = user(b64(q.get("userId")));
        String pin = b64(q.get("pin"));
        if (u == null || !str(u, "pin").equals(pin)) return fail("Invalid user id or PIN");
        JsonArray customers = arr(u, "customers");
        int customer = toInt(q.get("customerId"));
        if (customer == 0) customer = customers.get(0).getAsInt();
        else if (!customers.contains(new JsonPrimitive(customer))) return fail("Unknown customer");
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.addProperty("obsStru", str(u, "obsStru"));
        info.addProperty("obsEnabled", bool(u, "obsEnabled"));
        info.addProperty("cAZD", num(u, "companyId"));
        info.addProperty("account", num(u, "account"));
        info.addProperty("accountName", str(u, "name"));
        info.addProperty("cUser", str(u, "email"));
        info.addProperty("userImage", u.has("image") ? base + "/api/files/" + num(u, "image") : "");
        info.add("grants", arr(u, "grants"));
        info.addProperty("loginPN", Base64.getEncoder().encodeToString(pin.getBytes(StandardCharsets.UTF_8)));
        info.addProperty("pinChangeDateStr", str(u, "pinChangeDate"));
        info.addProperty("customerID", customer);
        JsonObject d = new JsonObject();
        d.addProperty("multipleCustomerPresent", customers.size() > 1);
        d.add("userInfo", info);
        return ok("loginData", d);
    }

    private JsonObject setPin(Map<String, String> q) {
        JsonObject u = user(b64(q.get("userId")));
        String pin = b64(q.get("newPin"));
        if (u == null || !pin.matches("\\d{4}")) return fail("The PIN could not be set");
        u.addProperty("pin", pin);
        u.addProperty("pinChangeDate", LocalDate.now().toString());
        return ok("message", "PIN changed");
    }

    // ---- OBS tree, menu, projects

    private JsonObject obs(String base) {
        JsonArray tree = new JsonArray(), images = new JsonArray();
        for (JsonObject n : nodes) {
            int id = num(n, "id");
            List<String> path = new ArrayList<>();
            for (JsonObject a = n; a != null; a = node(num(a, "parent"))) path.add(0, str(a, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("pELMNT", id);
            o.addProperty("parentId", num(n, "parent"));
            o.addProperty("level", path.size() - 1);
            o.addProperty("LEVEL_ID_PATH", String.join("/", path));
            o.addProperty("name", str(n, "name"));
            o.addProperty("tabelID", num(n, "table"));
            o.addProperty("haschild", nodes.stream().anyMatch(c -> num(c, "parent") == id) ? 1 : 0);
            o.addProperty("OBSCODE", str(n, "code"));
            tree.add(o);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tableImages").entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("tableid", toInt(e.getKey()));
            o.addProperty("imgurl", base + "/api/files/" + e.getValue().getAsInt());
            images.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("treeNodeData", tree);
        d.add("treeNodelImgMapData", images);
        return ok("dataModel", d);
    }

    private JsonObject menu(JsonObject user, int node) {
        JsonArray data = new JsonArray();
        for (JsonObject f : forms) {
            if (arr(f, "nodes").asList().stream().noneMatch(n -> under(node, n.getAsInt()))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("FID", num(f, "fid"));
            o.addProperty("FTYPE", str(f, "ftype"));
            o.addProperty("MENUNAME", str(f, "name"));
            o.addProperty("GalleryAvailable", bool(f, "gallery"));
            o.addProperty("FORMVERSION", num(f, "version"));
            o.addProperty("FDSC", str(f, "desc"));
            o.addProperty("ObjectCreator", num(f, "createGrant") == 0 || grant(user, num(f, "createGrant")));
            o.addProperty("ActiveObjCount", view(user, num(f, "fid"), node, 3).size());
            o.addProperty("MyObjCount", view(user, num(f, "fid"), node, 2).size());
            o.addProperty("TotalObjCount", view(user, num(f, "fid"), node, 1).size());
            data.add(o);
        }
        return ok("data", data);
    }

    /** The projects of the node's ancestors, the node itself and its descendants. */
    private JsonArray projectList(int node) {
        JsonArray a = new JsonArray();
        for (JsonObject p : projects) {
            if (!related(num(p, "node"), node)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("$id", String.valueOf(a.size() + 1));
            o.addProperty("PrjValue", str(p, "id"));
            o.addProperty("PrjCode", str(p, "code"));
            o.addProperty("PrjTitle", str(p, "title"));
            a.add(o);
        }
        return a;
    }

    private JsonObject download(Map<String, String> q, String base) {
        JsonObject form = form(toInt(q.get("fId")));
        if (form == null) return fail("Unknown form");
        JsonObject formData = formData(form, null, nodeOf(q), "", "New", base);
        JsonObject d = new JsonObject();
        d.add("projectListForBpmObjects", projectList(nodeOf(q)));
        d.add("bpmObjectFormData", formData);
        return ok("data", d);
    }

    // ---- forms

    /** The form's sections rendered with record r's values (or empty ones, with projectId chosen, when r is null). */
    private JsonObject formData(JsonObject form, JsonObject r, int node, String projectId, String mode, String base) {
        JsonArray sections = new JsonArray();
        for (JsonElement se : sections(form)) {
            JsonArray controls = new JsonArray();
            for (JsonElement ce : arr(se.getAsJsonObject(), "bpmFormControls")) {
                JsonObject c = ce.getAsJsonObject(), o = new JsonObject();
                int id = num(c, "ctrlId");
                List<String> v = r != null ? values(form, r, c) : isProject(c) ? List.of(projectId) : id == 90001 ? List.of("1") : List.of();
                o.addProperty("ctrlId", id);
                o.addProperty("ctrllType", num(c, "ctrllType"));
                o.addProperty("ctrlSubType", num(c, "ctrlSubType"));
                o.addProperty("ctrllLabelDsc", str(c, "ctrllLabelDsc"));
                o.addProperty("isMandatory", bool(c, "isMandatory"));
                o.addProperty("isReadOnlySec", bool(c, "isReadOnlySec"));
                String text = isList(c) || v.isEmpty() ? "" : v.get(0);
                o.addProperty("ctrlValueDsc", text.isEmpty() ? str(c, "ctrlValueDsc") : text);
                JsonArray options = new JsonArray();
                if (isList(c)) {
                    for (String[] op : options(form, c, node)) options.add(item(options.size() + 1, op[1], op[0], v.contains(op[0])));
                }
                o.add("listDataSource", options);
                JsonArray comments = new JsonArray();
                if (r != null && id == 2 && num(c, "ctrllType") == 5) {
                    JsonArray cs = r.getAsJsonArray("comments");
                    for (int i = cs.size() - 1; i >= 0; i--) comments.add(comment(form, r, cs.get(i).getAsJsonObject()));
                }
                o.add("commentdatasource", comments);
                controls.add(o);
            }
            JsonObject s = new JsonObject();
            s.addProperty("sectLblDsc", str(se.getAsJsonObject(), "sectLblDsc"));
            s.add("bpmFormControls", controls);
            sections.add(s);
        }
        JsonArray attachments = new JsonArray();
        if (r != null) for (JsonElement f : r.getAsJsonArray("files")) attachments.add(fileJson(f.getAsInt(), base));
        JsonObject d = new JsonObject();
        d.addProperty("mode", mode);
        d.addProperty("formId", str(form, "fid"));
        d.addProperty("formType", str(form, "ftype"));
        d.addProperty("formVersion", str(form, "version"));
        d.addProperty("projectId", r != null ? str(r, "project") : projectId);
        d.add("bpmObjectFormSections", sections);
        d.add("bpmDocAttachments", attachments);
        return d;
    }

    private JsonObject comment(JsonObject form, JsonObject r, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", num(c, "id"));
        o.addProperty("comment", str(c, "text"));
        o.addProperty("userName", str(c, "user"));
        o.addProperty("commentDate", str(c, "date"));
        o.addProperty("objectBehaviour", 0);
        o.addProperty("cProg", num(r, "project"));
        o.addProperty("cUten", num(c, "account"));
        o.addProperty("formType", str(form, "ftype"));
        o.addProperty("mode", "1");
        o.addProperty("objId", num(r, "id"));
        return o;
    }

    private JsonObject fileJson(int id, String base) {
        JsonObject f = files.get(id), o = new JsonObject();
        String name = str(f, "filename"), url = base + "/api/files/" + id;
        o.addProperty("fmsid", id);
        o.addProperty("filename", name);
        o.addProperty("version", 1);
        o.addProperty("checkoutby", "0");
        o.addProperty("filedescription", name);
        o.addProperty("extension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        o.addProperty("size", bytes.get(id).length);
        o.addProperty("createdby", num(f, "createdby"));
        o.addProperty("createdate", str(f, "createdate"));
        o.addProperty("updatedby", num(f, "createdby"));
        o.addProperty("updatedate", str(f, "createdate"));
        o.addProperty("data", "");
        o.addProperty("folderId", "0");
        o.addProperty("objid", num(f, "objid"));
        o.addProperty("contentType", str(f, "contentType"));
        o.addProperty("objType", "");
        o.addProperty("docUrl", url);
        o.addProperty("thumbnailUrl", url);
        o.addProperty("isdeleted", 0);
        o.addProperty("localData", false);
        return o;
    }

    /** Creates (objId "-1") or updates a record from the edited form; with rr, then releases or rejects it. */
    private JsonObject save(JsonObject user, String objId, JsonObject in, Map<String, String> rr) {
        if (in == null) return fail("No data");
        boolean isNew = objId == null || objId.equals("-1");
        JsonObject r = isNew ? null : record(toInt(objId));
        if (r == null && !isNew) return fail("Object not found");
        JsonObject form = form(r != null ? num(r, "fid") : num(in, "formId"));
        if (form == null) return fail("Unknown form");
        int fid = num(form, "fid");
        boolean release = rr != null && "true".equalsIgnoreCase(rr.get("isRelease"));
        String denied = rr == null ? null : deny(user, r, release);
        if (denied != null) return saved(false, denied);
        Map<Integer, JsonObject> sent = new HashMap<>();
        for (JsonElement s : arr(in, "bpmObjectFormSections")) {
            for (JsonElement c : arr(s.getAsJsonObject(), "bpmFormControls")) sent.put(num(c.getAsJsonObject(), "ctrlId"), c.getAsJsonObject());
        }
        JsonObject values = new JsonObject();
        int project = r == null ? 0 : num(r, "project");
        for (JsonObject c : controls(form)) {
            int id = num(c, "ctrlId");
            String key = String.valueOf(id);
            JsonObject b = sent.get(id);
            if (id == 2 || id == 16 || id == 90001 || id == 90002) continue;
            if (b == null && r != null) {
                if (r.getAsJsonObject("values").has(key)) values.add(key, r.getAsJsonObject("values").get(key));
                continue;
            }
            List<String> v = new ArrayList<>();
            if (b != null && isList(c)) {
                for (JsonElement e : arr(b, "listDataSource")) if (bool(e.getAsJsonObject(), "selected")) v.add(str(e.getAsJsonObject(), "value"));
            } else if (b != null && !str(b, "ctrlValueDsc").trim().isEmpty()) {
                v.add(str(b, "ctrlValueDsc").trim());
            }
            if (bool(c, "isMandatory") && v.isEmpty()) return saved(false, str(c, "ctrllLabelDsc") + " is required");
            if (isProject(c)) {
                if (!v.isEmpty()) project = toInt(v.get(0));
            } else if (isList(c)) {
                JsonArray a = new JsonArray();
                v.forEach(a::add);
                values.add(key, a);
            } else {
                values.addProperty(key, v.isEmpty() ? "" : v.get(0));
            }
        }
        if (r == null) {
            int node = toInt(str(in, "obsNodeIdChild"));
            r = new JsonObject();
            r.addProperty("id", nextObj++);
            r.addProperty("fid", fid);
            r.addProperty("node", node > 0 ? node : toInt(str(in, "obsNodeId0thLavel")));
            r.addProperty("creator", num(user, "account"));
            r.addProperty("step", 1);
            r.addProperty("code", newCode(form));
            r.add("files", new JsonArray());
            r.add("comments", new JsonArray());
            records.add(r);
        }
        r.add("values", values);
        r.addProperty("project", project);
        JsonArray comments = r.getAsJsonArray("comments");
        // Comment behaviour: 1 added, 2 edited, 3 removed, 0 unchanged.
        for (JsonElement e : sent.containsKey(2) ? arr(sent.get(2), "commentdatasource") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            int behaviour = num(c, "objectBehaviour");
            String text = str(c, "comment").trim();
            if (behaviour == 1 && !text.isEmpty()) comments.add(newComment(user, text));
            for (int i = 0; (behaviour == 2 || behaviour == 3) && i < comments.size(); i++) {
                JsonObject old = comments.get(i).getAsJsonObject();
                if (num(old, "id") != num(c, "commentId")) continue;
                if (behaviour == 3) comments.remove(i);
                else {
                    old.addProperty("text", text);
                    old.addProperty("date", LocalDateTime.now().format(STAMP));
                }
                break;
            }
        }
        // Attachments: uploaded files named here are linked; isdeleted 2 drops them.
        JsonArray linked = r.getAsJsonArray("files");
        for (JsonElement e : arr(in, "bpmDocAttachments")) {
            JsonObject a = e.getAsJsonObject();
            JsonPrimitive fm = new JsonPrimitive(num(a, "fmsid"));
            if (!files.containsKey(fm.getAsInt())) continue;
            if (num(a, "isdeleted") == 2) linked.remove(fm);
            else if (!linked.contains(fm)) {
                linked.add(fm);
                files.get(fm.getAsInt()).addProperty("objid", num(r, "id"));
            }
        }
        if (rr != null) move(user, r, release, rr.get("comment"));
        return saved(true, "Saved " + str(r, "code"));
    }

    // ---- listing, context menu, workflow

    private JsonObject listing(JsonObject user, JsonObject in, String base) {
        JsonObject form = form(toInt(str(in, "formId")));
        if (form == null) return fail("Unknown form");
        int fid = num(form, "fid"), node = num(in, "obsNodeIdChildLavel") > 0 ? num(in, "obsNodeIdChildLavel") : num(in, "obsNodeId0thLavel");
        List<JsonObject> rs = view(user, fid, node, num(in, "itemListViewType"));
        Map<Integer, List<JsonObject>> trees = new HashMap<>();
        for (JsonElement e : arr(in, "filters")) {
            JsonObject f = e.getAsJsonObject();
            int ft = num(f, "filterType");
            JsonObject c = control(form, num(f, "caId"));
            if (!bool(f, "applied")) continue;
            if (ft == -1000) {
                String w = str(f, "filterDataSingleLineTextBox").trim().toLowerCase();
                rs.removeIf(r -> !text(form, r, "Title").toLowerCase().contains(w) && !str(r, "code").toLowerCase().contains(w));
            } else if (c == null) {
                continue;
            } else if (ft == 10) {
                trees.computeIfAbsent(num(f, "caId"), k -> new ArrayList<>()).add(obj(f, "filterDataHierarchyDropDownListItemType"));
            } else if (ft == 41 || ft == 42) {
                JsonObject range = obj(f, "filterDataRangeTypeControlFilterType");
                rs.removeIf(r -> !inRange(values(form, r, c), range, ft == 42));
            } else {
                List<String> wanted = strings(arr(f, "filterDataDropDownListItemType"));
                if (!wanted.isEmpty()) rs.removeIf(r -> Collections.disjoint(values(form, r, c), wanted));
            }
        }
        // Hierarchy filters (OBS node > project): a record passes when it matches any selected node.
        for (List<JsonObject> picks : trees.values()) rs.removeIf(r -> picks.stream().noneMatch(h -> inTree(r, h)));
        rs.sort(Comparator.comparing((JsonObject r) -> projectTitle(r)).thenComparing(r -> str(r, "code")));
        int size = num(in, "pageSize") > 0 ? num(in, "pageSize") : Math.max(1, rs.size());
        int page = Math.max(1, num(in, "pageNumber"));
        JsonArray rows = new JsonArray(), columns = new JsonArray();
        for (JsonObject r : rs.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList())) {
            JsonObject j = new JsonObject();
            LocalDate opened = date(text(form, r, "Opening Date"));
            String description = text(form, r, "Description");
            j.addProperty("obj_title", html(text(form, r, "Title")));
            j.addProperty("obj_code", str(r, "code"));
            j.addProperty("obj_date", opened == null ? "" : opened.toString());
            j.addProperty("s_prog", projectTitle(r));
            j.addProperty("obj_dsc", description.isEmpty() ? "null" : html(description));
            j.addProperty("progress_data", progress(form, r));
            j.addProperty("form_version", str(form, "version"));
            j.addProperty("obj_id", str(r, "id"));
            j.addProperty("wf_id", String.valueOf(fid));
            j.addProperty("wf_step", str(r, "step"));
            j.addProperty("c_prog", str(r, "project"));
            j.addProperty("is_delete", String.valueOf(deletable(r)));
            JsonArray thumbs = new JsonArray();
            for (JsonElement f : r.getAsJsonArray("files")) {
                if (str(files.get(f.getAsInt()), "contentType").contains("image")) thumbs.add(base + "/api/files/" + f.getAsInt());
            }
            JsonObject row = new JsonObject();
            row.addProperty("json_value", j.toString());
            row.add("thumbnil_url", thumbs);
            rows.add(row);
        }
        for (String[] col : new String[][]{{"OBJ_TITLE", "Title"}, {"OBJ_CODE", "Code"}, {"OBJ_DATE", "Opening Date"}, {"S_PROG", "Project"},
                {"OBJ_DSC", "Description"}, {"PROGRESS_DATA", "Progress"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("columnName", col[0]);
            o.addProperty("columnLabel", col[1]);
            columns.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("gridColumns", columns);
        d.add("gridRowData", rows);
        return ok("data", d);
    }

    /** One token per workflow step, joined by "/>": Done, Current, Pending; all Complete once the last step is released. */
    private String progress(JsonObject form, JsonObject r) {
        List<String> parts = new ArrayList<>();
        for (int i = 1; i <= arr(form, "steps").size(); i++) {
            int s = num(r, "step");
            parts.add(bool(r, "completed") ? "ProgressComplete" : i < s ? "ProgressDone" : i == s ? "ProgressCurrent" : "ProgressPending");
        }
        return String.join("/>", parts);
    }

    /** Edit: open and (creator, grant 12 or 1). Release: open and (grant 1, or creator at step 1). Reject: open, step > 1, grant 1. Delete: open at step 1 and (creator or grant 405). */
    private JsonObject rights(JsonObject user, JsonObject r) {
        boolean open = r != null && !bool(r, "completed"), mine = r != null && num(r, "creator") == num(user, "account");
        int step = r == null ? 0 : num(r, "step");
        JsonObject o = new JsonObject();
        o.addProperty("edit", open && (mine || grant(user, 12) || grant(user, 1)));
        o.addProperty("release", open && (grant(user, 1) || mine && step == 1));
        o.addProperty("reject", open && step > 1 && grant(user, 1));
        o.addProperty("delete", deletable(r) && (mine || grant(user, 405)));
        return o;
    }

    private boolean deletable(JsonObject r) {
        return r != null && !bool(r, "completed") && num(r, "step") == 1;
    }

    private String deny(JsonObject user, JsonObject r, boolean release) {
        String what = release ? "release" : "reject";
        return bool(rights(user, r), what) ? null : "You don't have permission to " + what + " this object.";
    }

    private void move(JsonObject user, JsonObject r, boolean release, String comment) {
        int step = num(r, "step");
        if (!release) r.addProperty("step", Math.max(1, step - 1));
        else if (step >= arr(form(num(r, "fid")), "steps").size()) r.addProperty("completed", true);
        else r.addProperty("step", step + 1);
        if (comment != null && !comment.trim().isEmpty()) r.getAsJsonArray("comments").add(newComment(user, comment.trim()));
    }

    private JsonObject releaseReject(JsonObject user, Map<String, String> q) {
        JsonObject r = record(toInt(q.get("objId")));
        boolean release = "true".equalsIgnoreCase(q.get("isRelease"));
        if (r == null) return fail("Object not found");
        if (toInt(q.get("wfStep")) != num(r, "step")) return fail("The object has changed, please reload.");
        String denied = deny(user, r, release);
        if (denied != null) return fail(denied);
        move(user, r, release, q.get("comment"));
        return ok("message", release ? "Released" : "Rejected");
    }

    private JsonObject delete(JsonObject user, Map<String, String> q) {
        JsonObject r = record(toInt(q.get("objId")));
        if (r == null || num(r, "fid") != toInt(q.get("fId"))) return fail("Object not found");
        if (!bool(rights(user, r), "delete")) return fail("You don't have permission to delete this object.");
        r.addProperty("deleted", true);
        return ok("message", "Deleted");
    }

    /** Filter definitions from the form's controls: 10 project tree, 1 single list, 5 multi list, 43 yes/no, 41 number range, 42 date range. */
    private JsonObject filters(Map<String, String> q) {
        JsonObject form = form(toInt(q.get("fId")));
        if (form == null) return fail("Unknown form");
        int node = nodeOf(q);
        JsonArray data = new JsonArray();
        for (JsonObject c : controls(form)) {
            int id = num(c, "ctrlId"), t = num(c, "ctrllType"), sub = num(c, "ctrlSubType");
            int ft = isProject(c) ? 10 : isList(c) ? (t == 2 || t == 3 && sub == 1 ? 5 : 1) : t == 5 && id == 46 ? 43
                    : t == 4 && sub == 1 || t == 5 && id == 39 ? 41 : t == 4 && sub == 2 || t == 5 && DATE5.contains(id) ? 42 : 0;
            if (ft == 0) continue;
            JsonArray items = new JsonArray(), tree = new JsonArray();
            if (ft == 10) {
                for (JsonObject n : nodes) {
                    JsonArray kids = new JsonArray();
                    for (JsonObject p : projects) {
                        if (num(p, "node") == num(n, "id")) kids.add(item(kids.size() + 1, str(p, "title"), str(p, "id"), false));
                    }
                    if (kids.size() == 0 || !related(num(n, "id"), node)) continue;
                    JsonObject h = item(tree.size() + 1, str(n, "name"), str(n, "id"), false);
                    h.add("selectListDataSource", kids);
                    tree.add(h);
                }
            } else if (ft == 43) {
                items.add(item(1, "Yes", "1", false));
                items.add(item(2, "No", "0", false));
            } else if (ft == 1 || ft == 5) {
                for (String[] op : options(form, c, node)) items.add(item(items.size() + 1, op[1], op[0], false));
            }
            JsonObject d = new JsonObject();
            d.addProperty("caId", id);
            d.addProperty("formType", str(form, "ftype"));
            d.addProperty("filterType", ft);
            d.addProperty("filterName", str(c, "ctrllLabelDsc"));
            d.addProperty("divID", "filter" + id);
            d.addProperty("isApplied", false);
            d.add("filterDataDropDownListItemType", items);
            d.add("filterDataHierarchyDropDownListItemType", tree);
            if (ft == 41 || ft == 42) {
                JsonObject range = new JsonObject();
                range.addProperty("from", "");
                range.addProperty("to", "");
                range.addProperty("dataType", ft == 41 ? "number" : "date");
                d.add("filterDataRangeTypeControlFilterType", range);
            }
            data.add(d);
        }
        return ok("data", data);
    }

    // ---- upload

    private JsonObject upload(String token, byte[] body, String contentType, String base) {
        if (sessions.get(token) == null) return fail("Invalid or expired token");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return fail("Not a multipart request");
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] data = null;
        String name = "file", partType = "";
        for (int pos = indexOf(body, delimiter, 0), next; pos >= 0; pos = next) {
            int start = pos + delimiter.length;
            next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher field = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head), file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (file.find()) {
                data = content;
                name = file.group(1);
                partType = type.find() ? type.group(1).trim() : "";
            } else if (field.find()) {
                fields.put(field.group(1), new String(content, StandardCharsets.UTF_8).trim());
            }
        }
        if (data == null) return fail("No file part");
        // The Content-Type field is empty when the app knows no type; then the part's header says it.
        String mime = fields.getOrDefault("Content-Type", "");
        // Stored unlinked; the save that names its fmsid links it to the record.
        int id = nextFile++;
        JsonObject f = new JsonObject();
        f.addProperty("filename", name);
        f.addProperty("contentType", mime.isEmpty() ? partType : mime);
        f.addProperty("createdby", fields.getOrDefault("createdby", ""));
        f.addProperty("createdate", LocalDateTime.now().format(STAMP));
        f.addProperty("objid", 0);
        files.put(id, f);
        bytes.put(id, data);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", fileJson(id, base));
        return o;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- state helpers

    private JsonObject user(String id) {
        return users.stream().filter(u -> str(u, "id").equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    private JsonObject node(int id) {
        return nodes.stream().filter(n -> num(n, "id") == id).findFirst().orElse(null);
    }

    /** True when node id is top or lies below it. */
    private boolean under(int id, int top) {
        for (JsonObject n = node(id); n != null; n = node(num(n, "parent"))) if (num(n, "id") == top) return true;
        return false;
    }

    private boolean related(int a, int b) {
        return under(a, b) || under(b, a);
    }

    private static int nodeOf(Map<String, String> q) {
        int child = toInt(q.get("childNode"));
        return child > 0 ? child : toInt(q.get("parentNode"));
    }

    private JsonObject form(int fid) {
        return forms.stream().filter(f -> num(f, "fid") == fid).findFirst().orElse(null);
    }

    /** The form's records in the node and below; view type 2 = the caller's, 3 = active (not completed), anything else = all. */
    private List<JsonObject> view(JsonObject user, int fid, int node, int type) {
        return records.stream().filter(r -> num(r, "fid") == fid && !bool(r, "deleted") && under(num(r, "node"), node)
                && (type != 2 || num(r, "creator") == num(user, "account")) && (type != 3 || !bool(r, "completed"))).collect(Collectors.toList());
    }

    private JsonObject record(int id) {
        return records.stream().filter(r -> num(r, "id") == id && !bool(r, "deleted")).findFirst().orElse(null);
    }

    private String newCode(JsonObject form) {
        form.addProperty("count", num(form, "count") + 1);
        return String.format("%s-%04d", str(form, "ftype"), num(form, "count"));
    }

    private JsonObject newComment(JsonObject user, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextComment++);
        c.addProperty("text", text);
        c.addProperty("user", str(user, "name"));
        c.addProperty("account", num(user, "account"));
        c.addProperty("date", LocalDateTime.now().format(STAMP));
        return c;
    }

    private static boolean grant(JsonObject user, int grant) {
        return arr(user, "grants").contains(new JsonPrimitive(grant));
    }

    private JsonArray sections(JsonObject form) {
        return seed.getAsJsonObject("templates").getAsJsonArray(str(form, "template"));
    }

    private List<JsonObject> controls(JsonObject form) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement s : sections(form)) l.addAll(list(s.getAsJsonObject(), "bpmFormControls"));
        return l;
    }

    private JsonObject control(JsonObject form, int id) {
        return controls(form).stream().filter(c -> num(c, "ctrlId") == id).findFirst().orElse(null);
    }

    private static boolean isList(JsonObject c) {
        int t = num(c, "ctrllType");
        return t == 1 || t == 2 || t == 3 || t == 6 || t == 5 && LIST5.contains(num(c, "ctrlId"));
    }

    private static boolean isProject(JsonObject c) {
        return str(c, "ctrllLabelDsc").equalsIgnoreCase("Project Name");
    }

    /** {value, text} choices: the node's projects, the workflow steps (plus Completed), or the control's options. */
    private List<String[]> options(JsonObject form, JsonObject c, int node) {
        List<String[]> l = new ArrayList<>();
        if (isProject(c)) {
            for (JsonObject p : projects) if (related(num(p, "node"), node)) l.add(new String[]{str(p, "id"), str(p, "title")});
        } else if (num(c, "ctrlId") == 90001) {
            for (JsonElement s : arr(form, "steps")) l.add(new String[]{String.valueOf(l.size() + 1), s.getAsString()});
            l.add(new String[]{String.valueOf(l.size() + 1), "Completed"});
        } else {
            for (JsonElement o : arr(c, "options")) l.add(new String[]{String.valueOf(l.size() + 1), o.getAsString()});
        }
        return l;
    }

    /** A record's selected values of a list control, or its text (one element) for other controls. */
    private List<String> values(JsonObject form, JsonObject r, JsonObject c) {
        int id = num(c, "ctrlId");
        if (isProject(c)) return List.of(str(r, "project"));
        if (id == 90001) return List.of(String.valueOf(bool(r, "completed") ? arr(form, "steps").size() + 1 : num(r, "step")));
        if (id == 90002) return List.of(str(r, "code"));
        JsonElement v = r.getAsJsonObject("values").get(String.valueOf(id));
        if (v == null) return List.of();
        return v.isJsonArray() ? strings(v.getAsJsonArray()) : List.of(v.getAsString());
    }

    private String text(JsonObject form, JsonObject r, String label) {
        JsonObject c = controls(form).stream().filter(x -> str(x, "ctrllLabelDsc").equalsIgnoreCase(label)).findFirst().orElse(null);
        List<String> v = c == null ? List.of() : values(form, r, c);
        return v.isEmpty() ? "" : v.get(0);
    }

    private String projectTitle(JsonObject r) {
        return projects.stream().filter(p -> num(p, "id") == num(r, "project")).map(p -> str(p, "title")).findFirst().orElse("");
    }

    private boolean inTree(JsonObject r, JsonObject pick) {
        List<String> kids = new ArrayList<>();
        for (JsonElement k : arr(pick, "selectListDataSource")) kids.add(String.valueOf(toInt(str(k.getAsJsonObject(), "value"))));
        if (!kids.isEmpty()) return kids.contains(str(r, "project"));
        return projects.stream().anyMatch(p -> num(p, "id") == num(r, "project") && num(p, "node") == toInt(str(pick, "value")));
    }

    private static boolean inRange(List<String> v, JsonObject range, boolean isDate) {
        String value = v.isEmpty() ? "" : v.get(0), from = str(range, "from").trim(), to = str(range, "to").trim();
        if (isDate) {
            LocalDate d = date(value), a = date(from), b = date(to);
            return d != null && (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
        }
        try {
            double d = Double.parseDouble(value);
            return (from.isEmpty() || d >= Double.parseDouble(from)) && (to.isEmpty() || d <= Double.parseDouble(to));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static LocalDate date(String s) {
        for (String f : new String[]{"MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(f));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ---- JSON helpers

    private static JsonObject ok(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errorCode", 0);
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", 1);
        o.addProperty("message", message);
        return o;
    }

    /** The save answer: success true, data whether it was stored, and a message. */
    private static JsonObject saved(boolean stored, String message) {
        JsonObject o = ok("message", message);
        o.addProperty("data", stored);
        return o;
    }

    private static JsonObject item(int id, String text, String value, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("$id", String.valueOf(id));
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("selected", selected);
        return o;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String b64(String s) {
        try {
            return s == null ? "" : new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) if (!e.isJsonNull()) l.add(e.getAsString());
        return l;
    }

    private static JsonElement get(JsonObject o, String key) {
        return o == null ? null : o.get(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key));
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
