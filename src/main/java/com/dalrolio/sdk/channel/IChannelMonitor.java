/*
 * A single monitor type that combines the account and payment callbacks; BaseChannel.initChannel
 * receives it.
 */
package com.dalrolio.sdk.channel;

import com.dalrolio.sdk.account.IAccountMonitor;
import com.dalrolio.sdk.payment.IPayMonitor;

public interface IChannelMonitor extends IAccountMonitor, IPayMonitor {
}
