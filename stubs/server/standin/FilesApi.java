// Stand-in for the app's backend server, which can't be had here.
// Uploads and the files they leave: UPLOAD_PHOTO stores the uploaded file (a multipart part, or a
// raw body) and answers its FileMetas; /files/{id} serves the bytes back. Other areas that take
// uploads (avatars, chat images) call FilesApi.save and reuse the metas.
package standin;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

public class FilesApi implements StandInServer.Api {
    static final String UPLOAD_PHOTO = "/api/v1/files";
    static final String FILE = "/files/{id}";

    private final Store store;

    public FilesApi(Store store) {
        this.store = store;
    }

    @Override
    public void routes(Router r) {
        r.on("*", UPLOAD_PHOTO, this::upload);
        r.on("GET", FILE, this::serve);
    }

    Object upload(Req req) {
        JsonObject user = Auth.requireUser(store, req);
        return save(store, req, Json.num(user, "actor_id", 0));
    }

    Object serve(Req req) {
        JsonObject meta = store.get("files", "file_id", req.var("id"));
        byte[] data = store.fileBytes.get(Json.num(meta, "file_id", 0));
        if (data == null) throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        return Reply.bytes(Json.str(meta, "mime_type"), data);
    }

    /** Stores the request's file and returns its metas: {file_id, file_name, is_image, mime_type, download_urls}. */
    public static JsonObject save(Store store, Req req, long ownerId) {
        Multipart.Part part = req.file();
        byte[] data = part != null ? part.data : req.body;
        if (data == null || data.length == 0) throw new ApiError(ApiError.BAD_PARAM, "没有上传文件").with("status", 1);
        String name = part != null ? part.filename : req.param("file_name", "upload");
        String mime = part != null && part.contentType != null ? part.contentType : guessMime(name);
        int w = 0, h = 0;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
                if (!mime.startsWith("image/")) mime = guessMime(name.contains(".") ? name : "x.jpg");
            }
        } catch (Exception ignored) {
            // not an image
        }
        long id = store.nextId("files", "file_id");
        store.fileBytes.put(id, data);
        String url = req.base + "/files/" + id;
        JsonObject urls = new JsonObject();
        for (String size : new String[]{"origin", "big", "middle", "small"}) {
            urls.add(size, Json.obj("url", size.equals("origin") ? url : url + "?size=" + size, "width", w, "height", h));
        }
        JsonObject meta = Json.obj("file_id", id, "file_name", name, "is_image", w > 0, "mime_type", mime,
                "download_urls", urls, "owner_id", ownerId, "created_time", Json.time(System.currentTimeMillis()));
        store.insert("files", "file_id", meta);
        JsonObject reply = meta.deepCopy();
        reply.remove("owner_id");
        return reply;
    }

    static String guessMime(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".amr")) return "audio/amr";
        return "application/octet-stream";
    }
}
