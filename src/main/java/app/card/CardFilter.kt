package app.card

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray

/**
 * key is a property path followed by an operator suffix. value is either one formatted value or a
 * JSONArray for the list operators.
 */
class CardFilter private constructor(val key: String, val value: Any) {

	companion object {

		/**
		 * A filter with the value “between” applied to the key property is intended to filter machine card properties on an interval between two values.
		 *
		 * @param filterValue A List<AACCardFilterValue> that is used to define the boundaries of the filter. Must have one or two values of the same key.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun between(filterValue: List<CardProperty>): CardFilter {
			// An empty list is rejected here, before filterValue[0] is read below.
			if (filterValue.isEmpty()) {
				throw FilterException("filter 'between' must include at least one valid value. List is zero")
			}
			// Between takes one or two bounds. A single bound still produces a one-element array.
			if (filterValue.size > 2) {
				throw FilterException("filter 'between' must include only two AACCardFilterValue objects in parameter filterValue")
			}
			// This check rejects mixed keys. A single item skips it because there is nothing to
			// compare.
			if (filterValue.size > 1 && !allValuesSameType(filterValue)) {
				throw FilterException("All items in the AACCardFilterValue array must be the same AACCardFilterValue type")
			}
			// Only the first item's key is used; the check above makes it stand for every item.
			return buildArrayFilter(
				key = filterValue[0].key,
				values = filterValue.map { it.value },
				operatorSuffix = "between",
				availableTypes = listOf(Int::class.javaObjectType, Int::class.javaPrimitiveType, Date::class.java)
			)
		}

		/**
		 * A filter with the name “contains” applied to the key property allows to filter machine card properties that belong to a set of values.
		 *
		 * @param filterValue A list of an attribute's values to use in a filter. All values must share the same key.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun inValues(filterValue: List<CardProperty>): CardFilter {
			// Same rules as between, but with no upper limit on the list size.
			if (filterValue.isEmpty()) {
				throw FilterException("filter 'contains' must include at least one valid value. List is zero")
			}
			if (filterValue.size > 1 && !allValuesSameType(filterValue)) {
				throw FilterException("All items in the AACCardFilterValue array must be the same AACCardFilterValue type")
			}
			return buildArrayFilter(
				key = filterValue[0].key,
				values = filterValue.map { it.value },
				operatorSuffix = "in",
				availableTypes = listOf(
					Int::class.javaObjectType, Int::class.javaPrimitiveType,
					String::class.java, Date::class.java
				)
			)
		}

		/**
		 * A filter with the value “eq” applied to the key property is intended to filter machine card properties that are equal to the value of the filter under the same object path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun eq(filterValue: CardProperty): CardFilter {
			// eq and ne also accept Boolean values. The range operators accept only Int and Date.
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "eq",
				availableTypes = listOf(
					Int::class.javaObjectType, Int::class.javaPrimitiveType,
					String::class.java, Date::class.java,
					Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType
				)
			)
		}

		/**
		 * A filter with the name “gt” applied to the key property allows to filter machine card properties with the property value greater than to the value of the filter in the same key path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun gt(filterValue: CardProperty): CardFilter {
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "gt",
				availableTypes = listOf(Int::class.javaObjectType, Int::class.javaPrimitiveType, Date::class.java)
			)
		}

		/**
		 * A filter with the name “gte” applied to the key property allows to filter machine card properties with the property value greater than or equal to the value of the filter in the same key path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun gte(filterValue: CardProperty): CardFilter {
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "gte",
				availableTypes = listOf(Int::class.javaObjectType, Int::class.javaPrimitiveType, Date::class.java)
			)
		}

		/**
		 * A filter with the name “lt” applied to the key property allows to filter machine card properties with the property value less than to the value of the filter in the same key path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun lt(filterValue: CardProperty): CardFilter {
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "lt",
				availableTypes = listOf(Int::class.javaObjectType, Int::class.javaPrimitiveType, Date::class.java)
			)
		}

		/**
		 * A filter with the name “lte” applied to the key property allows to filter machine card properties with the property value less than or equal to the value of the filter in the same key path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun lte(filterValue: CardProperty): CardFilter {
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "lte",
				availableTypes = listOf(Int::class.javaObjectType, Int::class.javaPrimitiveType, Date::class.java)
			)
		}

		/**
		 * A filter with the name “ne” applied to the key property allows to filter machine card properties that not match with a concrete value in the same key path.
		 *
		 * @param filterValue An object with the information of the property. Key property is the path to the node with the value.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun ne(filterValue: CardProperty): CardFilter {
			return buildFilter(
				key = filterValue.key,
				value = filterValue.value,
				operatorSuffix = "ne",
				availableTypes = listOf(
					Int::class.javaObjectType, Int::class.javaPrimitiveType,
					String::class.java, Date::class.java,
					Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType
				)
			)
		}

		/**
		 * A filter with the name “notIn” applied to the key property allows to filter machine card properties that not match with a concrete set of values.
		 *
		 * @param filterValue A list of an attribute's values to use in a filter. All values must share the same key.
		 * @return a CardFilter built with the specified parameters.
		 */
		fun notIn(filterValue: List<CardProperty>): CardFilter {
			if (filterValue.isEmpty()) {
				throw FilterException("filter 'notIn' must include at least one valid value. List is zero")
			}
			if (filterValue.size > 1 && !allValuesSameType(filterValue)) {
				throw FilterException("All items in the AACCardFilterValue array must be the same AACCardFilterValue type")
			}
			return buildArrayFilter(
				key = filterValue[0].key,
				values = filterValue.map { it.value },
				operatorSuffix = "nin",
				availableTypes = listOf(
					Int::class.javaObjectType, Int::class.javaPrimitiveType,
					String::class.java, Date::class.java
				)
			)
		}

		private fun buildFilter(
			key: String,
			value: Any,
			operatorSuffix: String,
			availableTypes: List<Class<*>?>
		): CardFilter {
			// The lookup matches the exact runtime class, so other types such as Long or a Date
			// subclass throw FilterException.
			if (!availableTypes.contains(value::class.java)) {
				throw FilterException(value::class.java.toString() + " is not an available type for this filter")
			}
			// The key and operator are joined with no separator. CardProperty keys already end in
			// "__", so a priority filter becomes "metadata.priority__gte".
			return CardFilter("${key}${operatorSuffix}", formatValue(value))
		}

		private fun formatValue(value: Any): Any {
			return if (value is Date) {
				// Dates become UTC strings in the default locale, with no zone marker. All other
				// values pass through unchanged.
				SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'", Locale.getDefault())
					.apply { timeZone = TimeZone.getTimeZone("UTC") }.format(value)
			} else {
				value
			}
		}

		private fun buildArrayFilter(
			key: String,
			values: List<Any>,
			operatorSuffix: String,
			availableTypes: List<Class<*>?>
		): CardFilter {
			// Every element is checked before the array is built, so one unsupported item rejects
			// the whole list.
			values.forEach { item ->
				if (!availableTypes.contains(item::class.java)) {
					throw FilterException(item::class.java.toString() + " is not an available type for this filter")
				}
			}
			val jsonArray = JSONArray(values.map { formatValue(it) })
			return CardFilter("${key}${operatorSuffix}", jsonArray)
		}

		private fun allValuesSameType(filterValue: List<CardProperty>): Boolean {
			// Despite the name, this compares keys. It returns true only when every item's key
			// equals the first item's key.
			val uniqueTypes = filterValue.filter { it.key == filterValue[0].key }
			return uniqueTypes.size == filterValue.size
		}
	}

	/** The filters under the names the React Native bridge builds them by. */
	object CardFilters {
		@JvmStatic
		fun equalTo(filterValue: CardProperty): CardFilter = eq(filterValue)

		@JvmStatic
		fun notEqualTo(filterValue: CardProperty): CardFilter = ne(filterValue)

		@JvmStatic
		fun greaterThan(filterValue: CardProperty): CardFilter = gt(filterValue)

		@JvmStatic
		fun greaterThanOrEqualTo(filterValue: CardProperty): CardFilter = gte(filterValue)

		@JvmStatic
		fun lessThan(filterValue: CardProperty): CardFilter = lt(filterValue)

		@JvmStatic
		fun lessThanOrEqualTo(filterValue: CardProperty): CardFilter = lte(filterValue)

		@JvmStatic
		fun between(filterValue: List<CardProperty>): CardFilter = Companion.between(filterValue)

		@JvmStatic
		fun `in`(filterValue: List<CardProperty>): CardFilter = inValues(filterValue)

		@JvmStatic
		fun notIn(filterValue: List<CardProperty>): CardFilter = Companion.notIn(filterValue)
	}
}
