/*
 * Subclasses Gson's TypeToken so the List<FoodRecordBean> element type survives to runtime.
 */
package com.dravanex.oversea.util

import com.google.gson.reflect.TypeToken
import com.dravanex.oversea.user.bean.FoodRecordBean

private class FoodRecordListType : TypeToken<List<FoodRecordBean>>()
