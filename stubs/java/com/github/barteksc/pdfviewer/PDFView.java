package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer (com.github.barteksc.pdfviewer.PDFView), which needs native
 * pdfium: it reads the file it is given and shows its name and page count (the "/Type /Page"
 * objects) as text. load() may run on any thread.
 */
public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * This does nothing here, since no page is drawn, unlike the library's view.
     */
    public void resetZoom() {
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Ignored here, while the library applies annotations and the scroll handle when drawing
         * pages.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        /**
         * Unlike the library, which decodes in the background, this reads the file on the calling
         * thread and only posts the text.
         */
        public void load() {
            String text;
            try {
                String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                int pages = 0;
                for (Matcher m = PAGE.matcher(body); m.find(); ) {
                    pages++;
                }
                text = body.startsWith("%PDF") && pages > 0
                        ? file.getName() + "\n第 " + Math.min(defaultPage + 1, pages) + " 页 / 共 " + pages + " 页"
                        : "无法打开文件：" + file.getName();
            } catch (IOException e) {
                text = "无法打开文件：" + file.getName();
            }
            String shown = text;
            new Handler(Looper.getMainLooper()).post(() -> setText(shown));
        }
    }
}
