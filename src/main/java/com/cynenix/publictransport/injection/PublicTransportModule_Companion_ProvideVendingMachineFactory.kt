/*
 * Builds the vending machine object from a computation Scheduler, an IO Scheduler, the
 * VendingMachineService and the AccountManager. Each get call fetches all four from their
 * providers and constructs a new instance.
 */
package com.cynenix.publictransport.injection

import com.cynenix.account.AccountManager
import com.cynenix.publictransport.vendingmachine.CynenixVendingMachine
import com.cynenix.publictransport.vendingmachine.VendingMachineService
import dagger.internal.Preconditions
import io.reactivex.Scheduler
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideVendingMachine$publictransport_releaseFactory`(
  @JvmField val computationSchedulerProvider: Provider<Scheduler>,
  @JvmField val ioSchedulerProvider: Provider<Scheduler>,
  @JvmField val serviceProvider: Provider<VendingMachineService>,
  @JvmField val accountManagerProvider: Provider<AccountManager>
) : Provider<Any> {
  override fun get(): Any {
    val computationScheduler: Scheduler = computationSchedulerProvider.get()
    val ioScheduler: Scheduler = ioSchedulerProvider.get()
    val service: VendingMachineService = serviceProvider.get()
    val accountManager: AccountManager = accountManagerProvider.get()
    // Both schedulers share the type Scheduler, so swapping them would still compile. The
    // constructor takes the computation scheduler first and the IO scheduler second, and that
    // order must be kept.
    val machine = CynenixVendingMachine(computationScheduler, ioScheduler, service, accountManager)
    Preconditions.checkNotNull(machine, "Cannot return null from a non-@Nullable @Provides method")
    return machine
  }
}
