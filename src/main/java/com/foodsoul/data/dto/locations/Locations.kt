/*
 * Location DTOs: a city lists its pickup addresses and branches, and a branch has its subdomain,
 * phone and work time.
 */
package com.foodsoul.data.dto.locations

import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.data.dto.delivery.WorkTime

class District(val id: Int = 0, val name: String? = null)

class City(val pickupAddresses: List<PickupAddress>? = null, val branches: List<Branch>? = null)

class Branch(val subdomain: String? = null, val phone: String? = null, val workTime: WorkTime? = null)
