package app;

import androidx.databinding.BindingBuildInfo;

/**
 * Generated class from library marked with {@link androidx.databinding.BindingBuildInfo}.
 * Useful for allowing different library versions to co-exist in the same app.
 */
@BindingBuildInfo
public class DataBindingInfo {
}
