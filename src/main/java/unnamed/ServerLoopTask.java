/*
 * One Runnable whose kind decides how target is cast. Kind 5 treats it as a FileManagerActivity,
 * and any other kind as a LocalModelServer.
 */
package unnamed;

import android.view.View;

import com.jalredex.vegacoder.FileManagerActivity;

import java.net.Socket;

/**
 * Kind 5 scrolls FileManagerActivity's breadcrumbs to the end. Kind 13 is LocalModelServer's
 * accept loop: each client is handled on its own thread, and the loop ends when the server socket
 * closes.
 */
public final class ServerLoopTask implements Runnable {
    public final int kind;
    public final Object target;

    public ServerLoopTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((FileManagerActivity) target).breadcrumbScroll.fullScroll(View.FOCUS_RIGHT);
                return;
            default:
                LocalModelServer server = (LocalModelServer) target;
                try {
                    // accept blocks while waiting, so the running flag is read only between
                    // clients.
                    while (server.running) {
                        Socket client = server.serverSocket.accept();
                        // Each client gets a new thread running ModelDownloadTask mode 9, so a
                        // slow client never delays the next accept.
                        new Thread(new ModelDownloadTask(9, server, client)).start();
                    }
                } catch (Exception e) {
                    // stop() closed the socket
                }
        }
    }
}
