/*
 * Starts Glide image loads into an ImageView or an ImageTarget callback and clears them, through
 * one lazily created shared instance. Every load method first returns early for a finishing or
 * destroyed Activity, then builds a request from a URL or a drawable resource id, optionally
 * applies extra request options or a transformation, sets placeholder and error drawables where
 * given, and caches decoded resources on disk. The loadIntoTarget path wraps the ImageTarget in a
 * Glide CustomTarget, sized or unsized. The remaining short methods are fixed-argument overloads
 * that forward to loadRounded, loadWithCenterCrop or loadIntoTarget.
 */
package app.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.util.image.CircleBorderTransformation
import app.util.image.GlideCenterCropRoundTransform
import com.ixbevia.baselib.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Loads images into views and custom targets with Glide
 */
class ImageLoader private constructor() {

    /**
     * The constructor is private, so instance is the only way to get an ImageLoader. The
     * SYNCHRONIZED lazy creates it once, on first access, even when threads race.
     */
    companion object {
        // Lazy initialization of singleton instance
        val instance: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImageLoader()
        }
    }

    /**
     * Clear any pending load from the ImageView
     */
    fun clear(context: Context, imageView: ImageView) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        val fragment = context as? Fragment
        if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
            return
        }

        Glide.with(context).clear(imageView)
    }

    /**
     * Load image with custom request options
     */
    fun loadWithRequestOptions(context: Context, imageUrl: String?, requestOptions: BaseRequestOptions<RequestOptions>?, imageView: ImageView) {
        // The resource id is fixed at 0, so only the URL can start a load. A null or empty URL
        // returns without touching imageView, which keeps whatever it showed before.
        loadWithOptions(context, imageUrl, 0, requestOptions, imageView)
    }

    /**
     * Load image from URL or resource into ImageView with options
     */
    fun loadWithOptions(
        context: Context,
        imageUrl: String?,
        imageResId: Int = 0,
        requestOptions: BaseRequestOptions<RequestOptions>?,
        imageView: ImageView
    ) {
        // This is the same lifecycle guard as in clear. Each public entry point repeats it because
        // the overloads do not share a common helper.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        val fragment = context as? Fragment
        if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
            return
        }

        // TextUtils.isEmpty is true for both null and "", so the URL wins whenever it has text.
        // For example, url "a.png" with resId 5 loads the URL, url null with resId 5 loads the
        // resource, and url "" with resId 0 returns and starts no request.
        val requestManager = if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl)
        } else if (imageResId != 0) {
            Glide.with(context).load(imageResId)
        } else {
            return
        }

        // The caller's options are merged into the builder only when they are non-null. The disk
        // cache strategy is set after the merge, so it overrides any strategy those options
        // carried.
        val options = requestOptions?.let { requestManager.apply(it) } ?: requestManager
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed result rather than the
        // original source data.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView)
    }

    /**
     * Load image, with rounded corners when a radius is given
     */
    fun loadRounded(context: Context, imageUrl: String, imageView: ImageView, 
                   placeHolderResId: Int = R.drawable.ic_default_place,
                   errorResId: Int = R.drawable.ic_default_place,
                   radius: Float = 0f) {
        
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        val fragment = context as? Fragment
        if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
            return
        }

        // Define roundedCorners in the outer scope
        val roundedCorners = if (radius != 0f) {
            // A nonzero radius rounds all four corners through GlideCenterCropRoundTransform. For
            // example, radius 8f yields a request with that transform, while the default 0f leaves
            // the request untransformed.
            RequestOptions().transform(GlideCenterCropRoundTransform(radius, GlideCenterCropRoundTransform.CornerType.ALL))
        } else {
            null
        }
        
        // Unlike loadWithOptions, this path never checks the URL for emptiness. The string goes
        // straight to Glide, and the error drawable covers a failed load.
        val requestManager = Glide.with(context).load(imageUrl)
        
        // Apply the rounded corners transformation if needed
        val requestOptions = if (roundedCorners != null) {
            requestManager.apply(roundedCorners)
        } else {
            requestManager
        }
        
        // The placeholder is shown while the load runs and the error drawable if it fails. Both
        // default to ic_default_place.
        requestOptions.placeholder(placeHolderResId)
                     .error(errorResId)
                     .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                     .into(imageView)
    }

    /**
     * Load image with the circle border transformation
     */
    fun loadWithCenterCrop(context: Context, imageUrl: String, imageView: ImageView,
                          placeHolderResId: Int = R.drawable.ic_default_place,
                          errorResId: Int = R.drawable.ic_default_place) {
        
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        val fragment = context as? Fragment
        if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
            return
        }

        // Only CircleBorderTransformation is applied here; no separate center-crop option is added
        // to the request.
        Glide.with(context)
            .load(imageUrl)
            .apply(RequestOptions().transform(CircleBorderTransformation()))
            .placeholder(placeHolderResId)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(imageView)
    }

    /**
     * Load image from URL or resource into a custom target
     */
    fun loadIntoTarget(context: Context, imageUrl: String?, imageResId: Int = 0, 
                       imageTarget: ImageTarget,
                       targetViewWidth: Int = 0,
                       targetViewHeight: Int = 0, placeHolderResId: Int = R.drawable.ic_default_place,
                       errorResId: Int = R.drawable.ic_default_place, options: BaseRequestOptions<RequestOptions>?) {
        
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }

        val fragment = context as? Fragment
        if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
            return
        }

        // The source is chosen the same way as in loadWithOptions: the URL if it has text,
        // otherwise a nonzero resource id, otherwise the method returns with no request and no
        // callback to imageTarget.
        val requestManager = if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl)
        } else if (imageResId != 0) {
            Glide.with(context).load(imageResId)
        } else {
            return
        }

        val requestOptions = options?.let { requestManager.apply(it) } ?: requestManager
        
        // Only when both sizes are 0 does the code use CustomTarget's no-argument constructor,
        // which requests the original image size. A single 0, as in width 100 with height 0, goes
        // to the sized branch. The sized constructor expects each value to be positive or
        // Target.SIZE_ORIGINAL.
        val target = if (targetViewWidth == 0 && targetViewHeight == 0) {
            object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The decoded drawable and its transition, which may be null, are handed to
                    // the caller unchanged.
                    imageTarget.onResourceReady(resource, transition)
                }

                /**
                 * Glide calls this when the request is cleared or the target is reused. A null
                 * placeholder is dropped rather than forwarded.
                 */
                override fun onLoadCleared(placeholder: Drawable?) {
                    placeholder?.let {
                        imageTarget.showPlaceholder(it)
                    }
                }
            }
        } else {
            // The fixed width and height passed here decide the size Glide decodes to, instead of
            // measuring a view.
            object : CustomTarget<Drawable>(targetViewWidth, targetViewHeight) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageTarget.onResourceReady(resource, transition)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    placeholder?.let {
                        imageTarget.showPlaceholder(it)
                    }
                }
            }
        }

        // This target does not override onLoadStarted or onLoadFailed. The placeholder and error
        // drawables set here therefore do not reach imageTarget through those callbacks; it sees
        // only ready resources and the clear-time placeholder.
        requestOptions.placeholder(placeHolderResId)
                     .error(errorResId)
                     .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                     .into(target)
    }

    /**
     * Interface for custom image targets
     */
    interface ImageTarget {
        /**
         * This is invoked from either CustomTarget wrapper once the image is decoded. The
         * transition may be null.
         */
        fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?)
        /**
         * From loadIntoTarget this receives only non-null drawables, because null placeholders are
         * filtered out in onLoadCleared.
         */
        fun showPlaceholder(placeholder: Drawable?)
    }
    
    // Overloads relying on default arguments
    
    /**
     * Simple image loading with defaults
     */
    fun loadSimple(context: Context, imageUrl: String, imageView: ImageView) {
        // The radius stays 0, so no rounding transform is applied, and both placeholder and error
        // use ic_default_place.
        loadRounded(context, imageUrl, imageView)
    }
    
    /**
     * Image loading with just a placeholder
     */
    fun loadWithPlaceholder(context: Context, imageUrl: String, imageView: ImageView, placeholderResId: Int) {
        // The given id sets only the placeholder; the error drawable stays ic_default_place and no
        // rounding is applied.
        loadRounded(context, imageUrl, imageView, placeholderResId)
    }
    
    /**
     * Image loading with placeholder and error placeholders
     */
    fun loadWithPlaceholders(context: Context, imageUrl: String, imageView: ImageView, 
                           placeholderResId: Int, errorResId: Int) {
        // The radius defaults to 0, so this only customizes the two drawables.
        loadRounded(context, imageUrl, imageView, placeholderResId, errorResId)
    }
    
    /**
     * Circle border loading with defaults
     */
    fun loadWithDefaults(context: Context, imageUrl: String, imageView: ImageView) {
        // This forwards to loadWithCenterCrop, so the circle border transform is applied with
        // ic_default_place for placeholder and error.
        loadWithCenterCrop(context, imageUrl, imageView)
    }
    
    /**
     * Circle border loading with custom placeholder
     */
    fun loadWithDefaultPlaceholder(context: Context, imageUrl: String, imageView: ImageView,
                                 defaultPlaceholderResId: Int) {
        // The custom id replaces only the placeholder; the error drawable stays the default.
        loadWithCenterCrop(context, imageUrl, imageView, defaultPlaceholderResId)
    }
    
    /**
     * Complex image loading with custom URL, resource id, target, width, height, placeholder resource id and options
     */
    fun loadIntoTargetWithPlaceholder(context: Context, imageUrl: String?, imageResId: Int,
                  imageTarget: ImageTarget, width: Int, height: Int, placeholderResId: Int,
                  options: BaseRequestOptions<RequestOptions>?) {
        // The placeholder is passed positionally into placeHolderResId, while errorResId keeps its
        // default.
        loadIntoTarget(context, imageUrl, imageResId, imageTarget, width, height, placeholderResId, options = options)
    }
    
    /**
     * Complex image loading with custom URL, resource id, target, width, height and options
     */
    fun loadIntoTargetWithSize(context: Context, imageUrl: String?, imageResId: Int,
                  imageTarget: ImageTarget, width: Int, height: Int, options: BaseRequestOptions<RequestOptions>?) {
        // Placeholder and error both fall back to ic_default_place. Passing width and height as 0
        // together selects the unsized target.
        loadIntoTarget(context, imageUrl, imageResId, imageTarget, width, height, options = options)
    }
    
    /**
     * Complex image loading with custom URL, resource id, target, width and options
     */
    fun loadIntoTargetWithWidth(context: Context, imageUrl: String?, imageResId: Int,
                  imageTarget: ImageTarget, width: Int, options: BaseRequestOptions<RequestOptions>?) {
        // height is Target.SIZE_ORIGINAL, the image's own height, while width is passed through.
        loadIntoTarget(context, imageUrl, imageResId, imageTarget, width, Target.SIZE_ORIGINAL, options = options)
    }
    
    /**
     * Complex image loading with custom URL, resource id, target and options
     */
    fun loadIntoTargetWithResourceId(context: Context, imageUrl: String?, imageResId: Int,
                  imageTarget: ImageTarget, options: BaseRequestOptions<RequestOptions>?) {
        // The width and height default to 0, so the unsized CustomTarget is always used.
        loadIntoTarget(context, imageUrl, imageResId, imageTarget, options = options)
    }
    
    /**
     * Complex image loading with custom URL, target and options
     */
    fun loadIntoTargetWithOptions(context: Context, imageUrl: String?,
                  imageTarget: ImageTarget, options: BaseRequestOptions<RequestOptions>?) {
        // The resource id defaults to 0, so a null or empty URL makes loadIntoTarget return
        // without loading anything.
        loadIntoTarget(context, imageUrl, imageTarget = imageTarget, options = options)
    }
}
