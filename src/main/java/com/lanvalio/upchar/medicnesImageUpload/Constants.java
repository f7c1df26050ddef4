package com.lanvalio.upchar.medicnesImageUpload;

import com.lanvalio.upchar.api.ServerUrl;

/**
 * Both endpoints share one host and folder. Keep them in step when the service moves.
 */
public class Constants {
    //ADDRESS OF OUR SCRIPT OR WEB SERVICE
    public static final String UPLOAD_URL = ServerUrl.of("http://192.168.94.1/AndroidImageUpload/upload.php");
    public static final String IMAGES_URL = ServerUrl.of("http://192.168.94.1/AndroidImageUpload/getImages.php");
}
