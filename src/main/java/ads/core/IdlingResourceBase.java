/*
 * Abstract class implementing Espresso's IdlingResource without defining any of its methods.
 */
package ads.core;

import androidx.test.espresso.IdlingResource;

public abstract class IdlingResourceBase implements IdlingResource {
}
