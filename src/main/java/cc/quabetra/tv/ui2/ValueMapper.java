/*
 * Declares how an input object maps to a result, plus equals.
 */
package cc.quabetra.tv.ui2;

import javax.annotation.CheckForNull;

public interface ValueMapper {

    Object apply(Object input);

    boolean equals(@CheckForNull Object object);

}
