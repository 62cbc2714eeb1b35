package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The three banners of the user centre; any of them may be missing.
 */
@Getter
@Setter
public class UserCenterBannerBean {

    private BannerBean leftBanner;
    private BannerBean rightBanner;
    private BannerBean capsuleBanner;
}
