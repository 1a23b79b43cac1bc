package com.bradatra.member.kid.adapters;

import com.bradatra.member.kid.widget.AsyncImageView;

/**
 * Holds the image view for one gallery cell.
 */
class GalleryHolder
{
    AsyncImageView gallery_bigimg;
}
