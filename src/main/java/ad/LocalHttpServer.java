/*
 * Serves files on the explorer's storage volumes over plain HTTP/1.1, one request per connection.
 * start binds the port and runs an accept loop on the shared thread pool, handing each accepted
 * socket to serve on another pool thread. serve parses the request line and an optional Range
 * header, rejects paths outside the volumes with 404, and streams the chosen byte span. stop
 * closes the server socket, which ends the accept loop; release shuts the pool down, after which
 * start can no longer submit work.
 */
package ad;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import files.MimeTypeUtils;
import files.StorageVolume;
import files.StorageVolumeManager;

/**
 * Serves this device's files over HTTP, so that the TV can fetch a file pushed from the file
 * explorer: GET /<absolute path> (the URL FileUtils builds) gives the file's bytes, a Range
 * "bytes=start-[end]" the part the player seeks to. Only files on the storage volumes that the
 * explorer shows are served.
 */
public final class LocalHttpServer {

    private final int port;
    private final Context context;
    /**
     * A cached pool gives the accept loop and each open connection their own thread, so one slow
     * download does not hold up the others.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;

    public LocalHttpServer(int port, Context context) {
        this.port = port;
        this.context = context.getApplicationContext();
    }

    public void start() throws IOException {
        ServerSocket server = new ServerSocket();
        // Set before bind, so a restart can take the port again while an earlier socket on it is
        // still closing.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        serverSocket = server;
        workers.execute(() -> {
            // stop closes this socket, which makes accept throw; the catch swallows that and this
            // check then ends the loop.
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException ignored) {
                }
            }
        });
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public void release() {
        workers.shutdownNow();
    }

    private void serve(Socket client) {
        // Both resources close on every path, including the early 404 return, which matches the
        // Connection: close header.
        try (Socket socket = client; OutputStream out = socket.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // A request line like "GET /sdcard/a.mp4 HTTP/1.1" gives the path in request[1]; the
            // method is not checked.
            String[] request = reader.readLine().split(" ");
            String range = null;
            // Headers are read up to the blank line; 13 is the length of "range: bytes=", and a
            // later Range header replaces an earlier one.
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                    range = line.substring(13).trim();
                }
            }
            // Percent-escapes are decoded and the path is made canonical, so ".." and symlinks are
            // resolved before the volume check.
            File file = new File(Uri.decode(request[1])).getCanonicalFile();
            if (!file.isFile() || !isOnVolume(file)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            // Example: a 1000-byte file with "bytes=200-" gives start 200 and end 999, so
            // Content-Length 800 and Content-Range bytes 200-999/1000; "bytes=200-5000" clamps end
            // to 999.
            if (range != null) {
                String[] bounds = range.split("-", 2);
                start = Long.parseLong(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    end = Math.min(Long.parseLong(bounds[1]), end);
                }
            }
            String head = (range == null ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes "
                    + start + "-" + end + "/" + length + "\r\n")
                    + "Content-Type: " + MimeTypeUtils.getMimeType(file) + "\r\nContent-Length: " + (end - start + 1)
                    + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
                input.seek(start);
                byte[] buffer = new byte[64 * 1024];
                // Copies in chunks of at most 64 KiB until the span is sent, stopping early if the
                // file ends first.
                for (long left = end - start + 1; left > 0; ) {
                    int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
        } catch (Exception ignored) {
            // the player closed the connection, or sent a request that isn't a GET of a path
        }
    }

    private boolean isOnVolume(File file) throws IOException {
        for (StorageVolume volume : new StorageVolumeManager(context).getStorageVolumes()) {
            // The separator is appended so that a sibling folder whose name merely begins with the
            // volume's name does not count as inside it.
            if (file.getPath().startsWith(new File(volume.getPath()).getCanonicalPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }
}
