/*
 * Property delegate that resolves a ReferrerParser from the fragment's scope the first time it is
 * read and holds it for all later reads. setValue overwrites the held instance, and the scope is
 * never asked again.
 */
package com.quameza.greenbooster.ui.splash.progress

import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ReferrerParserScopeDelegate :
    ReadWriteProperty<BaseFragment, ReferrerParser> {
    private var value: ReferrerParser? = null

    override fun getValue(thisRef: BaseFragment, property: KProperty<*>): ReferrerParser {
        if (value == null)
            value = thisRef.scope.getInstance(ReferrerParser::class.java).also {
                // The scope's result must be a non-null ReferrerParser, otherwise
                // IllegalStateException is thrown and the value field stays null.
                if (it !is ReferrerParser) throw IllegalStateException("Property is null or has different class type")
            }
        return value as ReferrerParser
    }

    override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: ReferrerParser) {
        this.value = value
    }
}
