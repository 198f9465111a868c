package com.welteza.music.home_page.recommendedModel;

/**
 * One row of the "recently" list in RecommendedSongs. No caller reads its values, so no
 * member is mapped.
 */
public class MayLike {
}
