// Stand-in for the payment gateway's order-status service (a billing server, not rebuilt): every
// order is ACTIVE (unpaid) unless a test's own call set its status.
package gateway;

import model.OrderStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrderStatusGateway {
    private static final OrderStatusGateway INSTANCE = new OrderStatusGateway();
    private final Map<String, OrderStatus> statuses = new ConcurrentHashMap<>();

    public static OrderStatusGateway getInstance() {
        return INSTANCE;
    }

    public OrderStatus getOrderStatus(String orderId) {
        return statuses.getOrDefault(orderId, OrderStatus.ACTIVE);
    }

    public void setOrderStatus(String orderId, OrderStatus status) {
        statuses.put(orderId, status);
    }
}
