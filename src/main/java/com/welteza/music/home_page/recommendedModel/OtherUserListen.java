package com.welteza.music.home_page.recommendedModel;

/**
 * One song other users listen to: the same song record as {@link ForYou}.
 */
public class OtherUserListen extends ForYou {
}
