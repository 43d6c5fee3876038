package com.codewaves.youtubethumbnailview;

public final class R {

  private R() {}

  public static final class attr {

    public static final int youtube_minThumbnailWidth = 2130969491;

    public static final int youtube_timeBackgroundColor = 2130969492;

    public static final int youtube_timeColor = 2130969493;

    public static final int youtube_timeMarginBottom = 2130969494;

    public static final int youtube_timeMarginRight = 2130969495;

    public static final int youtube_timePaddingBottom = 2130969496;

    public static final int youtube_timePaddingLeft = 2130969497;

    public static final int youtube_timePaddingRight = 2130969498;

    public static final int youtube_timePaddingTop = 2130969499;

    public static final int youtube_timeTextSize = 2130969500;

    public static final int youtube_timeVisible = 2130969501;

    public static final int youtube_titleBackgroundColor = 2130969502;

    public static final int youtube_titleColor = 2130969503;

    public static final int youtube_titleMaxLines = 2130969504;

    public static final int youtube_titlePaddingBottom = 2130969505;

    public static final int youtube_titlePaddingLeft = 2130969506;

    public static final int youtube_titlePaddingRight = 2130969507;

    public static final int youtube_titlePaddingTop = 2130969508;

    public static final int youtube_titleTextSize = 2130969509;

    public static final int youtube_titleVisible = 2130969510;

    private attr() {}
  }

  public static final class dimen {

    public static final int time_text_size = 2131165476;

    public static final int title_text_size = 2131165477;

    private dimen() {}
  }

  public static final class styleable {

    public static final int[] ThumbnailView = {
      2130969491,
      2130969492,
      2130969493,
      2130969494,
      2130969495,
      2130969496,
      2130969497,
      2130969498,
      2130969499,
      2130969500,
      2130969501,
      2130969502,
      2130969503,
      2130969504,
      2130969505,
      2130969506,
      2130969507,
      2130969508,
      2130969509,
      2130969510
    };

    public static final int ThumbnailView_youtube_minThumbnailWidth = 0;

    public static final int ThumbnailView_youtube_timeBackgroundColor = 1;

    public static final int ThumbnailView_youtube_timeColor = 2;

    public static final int ThumbnailView_youtube_timeMarginBottom = 3;

    public static final int ThumbnailView_youtube_timeMarginRight = 4;

    public static final int ThumbnailView_youtube_timePaddingBottom = 5;

    public static final int ThumbnailView_youtube_timePaddingLeft = 6;

    public static final int ThumbnailView_youtube_timePaddingRight = 7;

    public static final int ThumbnailView_youtube_timePaddingTop = 8;

    public static final int ThumbnailView_youtube_timeTextSize = 9;

    public static final int ThumbnailView_youtube_timeVisible = 10;

    public static final int ThumbnailView_youtube_titleBackgroundColor = 11;

    public static final int ThumbnailView_youtube_titleColor = 12;

    public static final int ThumbnailView_youtube_titleMaxLines = 13;

    public static final int ThumbnailView_youtube_titlePaddingBottom = 14;

    public static final int ThumbnailView_youtube_titlePaddingLeft = 15;

    public static final int ThumbnailView_youtube_titlePaddingRight = 16;

    public static final int ThumbnailView_youtube_titlePaddingTop = 17;

    public static final int ThumbnailView_youtube_titleTextSize = 18;

    public static final int ThumbnailView_youtube_titleVisible = 19;

    private styleable() {}
  }
}
