/*
 * Configuration read by TFLiteLoader.load and assembled through Builder: an asset model source,
 * local-file options, remote download options and a cache directory. Any part left unset stays
 * null, and the loader treats a null part as absent. With a null modelSource it falls back to a
 * bundled asset chosen by cateType.
 */
package com.renratra.pnlclass.tflitetools.loader;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * 描述：加载配置
 */
public class LoadOptions {
    private LocalFileOptions localFile;
    private ModelSource modelSource;
    private RemoteOptions remote;
    private File cacheDir;

    public ModelSource getModelSource() {
        return modelSource;
    }

    public LocalFileOptions getLocalFile() {
        return localFile;
    }

    public RemoteOptions getRemote() {
        return remote;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * Names an APK asset and says whether its bytes are Base64 AES ciphertext. If so,
     * TFLiteLoader.loadAsset decrypts them before building the buffer.
     */
    static class ModelSource {

        String assetName;
        boolean encrypted;

        public ModelSource(String assetName, boolean encrypted) {
            this.assetName = assetName;
            this.encrypted = encrypted;
        }
    }

    /**
     * Local file options for a model file on disk
     */
    static class LocalFileOptions {

        String path;
        boolean encrypted;

    }

    /**
     * Remote file options for a downloadable file
     */
    static class RemoteOptions {
        OkHttpClient client;
        String url;
        String fileName;
        /**
         * Expected digest handed to Downloader. findCachedFile compares the request tag with
         * Md5Util.md5File(file, 16) using a case-sensitive match, so it has to be lowercase hex to
         * ever hit.
         */
        String md5;
        boolean encrypted;

        public RemoteOptions(OkHttpClient client, String url, String fileName, String md5, boolean encrypted) {
            this.client = client;
            this.url = url;
            this.fileName = fileName;
            this.md5 = md5;
            this.encrypted = encrypted;
        }
    }

    public static class Builder {

        private ModelSource modelSource;
        private LocalFileOptions localFileOptions;
        private RemoteOptions remoteOptions;
        private File cacheDir;


        /**
         * Set the asset model to load.
         *
         * @param path      asset path
         * @param encrypted whether the file has been encrypted
         * @return {@link Builder} instance
         */
        public Builder setModelSource(String path, boolean encrypted) {
            // Replaces any earlier source, so only the values from the last call are kept.
            modelSource = new ModelSource(path, encrypted);
            return this;
        }

        /**
         * The client, URL, file name and MD5 all go into the Downloader that
         * TFLiteLoader.buildRequest creates. The encrypted flag is stored but not read there.
         */
        public Builder setRemote(OkHttpClient client, String url, String fileName, String md5, boolean encrypted) {
            remoteOptions = new RemoteOptions(client, url, fileName, md5, encrypted);
            return this;
        }

        public Builder setCacheDir(File dir) {
            cacheDir = dir;
            return this;
        }

        /**
         * Copies the current builder fields into a new LoadOptions. Later setter calls create new
         * option objects, so they do not change options that were already built.
         */
        public LoadOptions build() {
            LoadOptions options = new LoadOptions();
            options.modelSource = modelSource;
            options.localFile = localFileOptions;
            options.remote = remoteOptions;
            options.cacheDir = cacheDir;
            return options;
        }

    }

}
